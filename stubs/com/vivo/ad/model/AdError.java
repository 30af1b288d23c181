// Stand-in for the vivo ad SDK's load error.
package com.vivo.ad.model;

public class AdError {

    public static final int NO_AD = 40218;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
