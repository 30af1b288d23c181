// Stand-in for the other ad SDK's native video controller, with just the members that
// VideoPlayTask touches; it records the events and progress updates it is asked for.
package com.qq.e.comm.plugin.gdtnativead;

import java.util.ArrayList;
import java.util.List;

public class VideoController {

    public int retryCount;
    public boolean shouldResume;
    public boolean isPaused;
    public boolean visible;
    public boolean autoPlay;
    public Object reportData;
    public String videoSource;
    public MediaView mediaPlayer;
    public PlaybackHelper playbackHelper = new PlaybackHelper();
    public long lastPlayTimeMillis;
    public int playMode;
    public int progressUpdates;
    public final List<Integer> events = new ArrayList<>();

    boolean isVisible() {
        return visible;
    }

    void dispatchEvent(int event, Object data) {
        events.add(event);
    }

    void updateProgress() {
        progressUpdates++;
    }
}
