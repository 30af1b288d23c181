/*
 * Turns the verifier's result into the answer for waiting callbacks. Code RESULT_VERIFIED (0)
 * passes the channel on; any other code, for example 1, becomes null.
 */
package com.vivo.unionsdk.a;

import com.vivo.unionsdk.utils.Logger;

/**
 * Hands the verified channel, or null when the verification fails, to the manager's waiting
 * callbacks on the main thread.
 */
class VerifyResultCallback implements ChannelInfoManager.ChannelVerifyListener {

    static final int RESULT_VERIFIED = 0;

    private final ChannelInfoManager manager;

    VerifyResultCallback(ChannelInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int resultCode, String channelInfo) {
        Logger.i("VerifyResultCallback", "onResult, resultCode=" + resultCode);
        manager.notifyCallbacks(resultCode == RESULT_VERIFIED ? channelInfo : null);
    }
}
