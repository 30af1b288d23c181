// Stand-in for the other ad SDK's media view: it keeps the video path it was given and whether it
// was asked to play.
package com.qq.e.comm.plugin.gdtnativead;

public class MediaView {

    public String videoPath;
    public boolean playing;

    void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    void play() {
        playing = true;
    }
}
