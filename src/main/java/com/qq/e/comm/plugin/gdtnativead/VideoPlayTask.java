/*
 * Runs on the callback's controller, whose fields hold all state it touches: it clears the retry
 * count, may resume playback or dispatch an event, then plays the cached copy of the video source
 * and records the start time, progress and play mode.
 */
package com.qq.e.comm.plugin.gdtnativead;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.VideoCacheUtil;

import java.io.File;

class VideoPlayTask implements Runnable {
  final VideoStateCallback videoStateCallback;
  VideoPlayTask(VideoStateCallback videoStateCallback) {
    this.videoStateCallback = videoStateCallback;
  }

  @Override
  public void run() {
    // Reset first, so it happens even when the method returns early below.
    videoStateCallback.controller.retryCount = 0;
    if (videoStateCallback.controller.shouldResume) {
      // 恢复播放状态
      if (videoStateCallback.controller.isVisible()) {
        if (!videoStateCallback.controller.isPaused) {
          videoStateCallback.controller.playbackHelper.resumePlayback();
        }
      } else {
        videoStateCallback.controller.dispatchEvent(21,
            videoStateCallback.controller.reportData);
      }
    }
    // 加载视频文件用于播放
    File videoFile = VideoCacheUtil.getCachedFile(videoStateCallback.controller.videoSource);
    // With no player or no cached file, timestamp, progress and playMode stay unchanged.
    if (videoStateCallback.controller.mediaPlayer == null || videoFile == null) {
      return;
    }
    videoStateCallback.controller.lastPlayTimeMillis = System.currentTimeMillis();
    // The cached path is loaded and played only when url is empty or autoPlay is off.
    if (TextUtils.isEmpty(videoStateCallback.url) || !videoStateCallback.controller.autoPlay) {
      videoStateCallback.controller.mediaPlayer.setVideoPath(videoFile.getAbsolutePath());
      videoStateCallback.controller.mediaPlayer.play();
    }
    videoStateCallback.controller.updateProgress();
    if (videoStateCallback.keepPlaying) {
      // keepPlaying true gives playMode 1; false gives 0.
      videoStateCallback.controller.playMode = 1;
    } else {
      videoStateCallback.controller.playMode = 0;
    }
  }
}
