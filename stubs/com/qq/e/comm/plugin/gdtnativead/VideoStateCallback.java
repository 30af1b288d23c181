// Stand-in for the other ad SDK's video state callback: when its video is ready, it runs
// VideoPlayTask on the main looper.
package com.qq.e.comm.plugin.gdtnativead;

import android.os.Handler;
import android.os.Looper;

public class VideoStateCallback {

    final VideoController controller;
    final String url;
    final boolean keepPlaying;

    public VideoStateCallback(VideoController controller, String url, boolean keepPlaying) {
        this.controller = controller;
        this.url = url;
        this.keepPlaying = keepPlaying;
    }

    public void onVideoReady() {
        new Handler(Looper.getMainLooper()).post(new VideoPlayTask(this));
    }
}
