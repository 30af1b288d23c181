// Stand-in for the command that carries the channel info to vivo's game-center app.
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand {

    private String params;

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
