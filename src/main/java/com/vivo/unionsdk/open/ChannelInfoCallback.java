/*
 * Single-method callback used both by the channel reader and by channel requests.
 */
package com.vivo.unionsdk.open;

/**
 * Receives the channel info, or null when there is none.
 */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
