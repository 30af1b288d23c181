// Stand-in for the other ad SDK's playback helper: it counts the resumes it is asked for.
package com.qq.e.comm.plugin.gdtnativead;

public class PlaybackHelper {

    public int resumes;

    void resumePlayback() {
        resumes++;
    }
}
