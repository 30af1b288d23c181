/*
 * Copies the manager's waiting callbacks and clears the shared list while holding its lock, then
 * calls them outside the lock. A callback may therefore register again without deadlock, and each
 * registered callback gets at most one answer per run.
 */
package com.vivo.unionsdk.a;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted on the main looper: calls each waiting callback once with the channel info and empties
 * the list.
 */
class CallbackNotifier implements Runnable {

    private final ChannelInfoManager manager;
    private final String channelInfo;

    CallbackNotifier(ChannelInfoManager manager, String channelInfo) {
        this.manager = manager;
        this.channelInfo = channelInfo;
    }

    @Override
    public void run() {
        List<ChannelInfoCallback> waiting;
        synchronized (manager.callbacks) {
            waiting = new ArrayList<>(manager.callbacks);
            manager.callbacks.clear();
        }
        for (ChannelInfoCallback callback : waiting) {
            callback.onReadResult(channelInfo);
        }
    }
}
