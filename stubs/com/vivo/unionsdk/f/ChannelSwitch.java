// Stand-in for vivo's switch that stops sending the channel to the game-center app: off unless a
// test turns it on.
package com.vivo.unionsdk.f;

public class ChannelSwitch {

    private static final ChannelSwitch INSTANCE = new ChannelSwitch();

    public boolean enabled;

    public static ChannelSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
