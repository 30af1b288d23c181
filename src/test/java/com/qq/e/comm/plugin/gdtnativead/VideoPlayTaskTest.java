/*
 * Drives VideoStateCallback.onVideoReady against a VideoController whose video is already cached
 * in a temporary folder. It checks when the cached file is played, when playback resumes or
 * reports event 21, and how playMode follows the keepPlaying flag.
 */
package com.qq.e.comm.plugin.gdtnativead;

import static com.ky.mcjjds.vivo.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.util.VideoCacheUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTaskTest {

    private static final String VIDEO = "https://ads.invalid/video.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final VideoController controller = new VideoController();
    private File cached;

    @Before
    public void cacheVideo() throws Exception {
        // Points the cache at the per-test folder. createNewFile asserts that the cache path was
        // free, so each test starts from one empty cached file.
        VideoCacheUtil.cacheDir = folder.getRoot();
        cached = VideoCacheUtil.fileFor(VIDEO);
        assertTrue(cached.createNewFile());
        controller.videoSource = VIDEO;
        controller.mediaPlayer = new MediaView();
        // A nonzero count shows the reset to 0 when playback starts.
        controller.retryCount = 3;
    }

    private void videoReady(String url, boolean keepPlaying) {
        // Idling afterwards runs anything onVideoReady posted to the main looper before the
        // checks.
        new VideoStateCallback(controller, url, keepPlaying).onVideoReady();
        idle();
    }

    @Test
    public void readyVideoPlaysCachedFile() {
        videoReady(null, true);
        assertEquals(cached.getAbsolutePath(), controller.mediaPlayer.videoPath);
        assertTrue(controller.mediaPlayer.playing);
        assertEquals(1, controller.progressUpdates);
        assertEquals(1, controller.playMode);
        assertEquals(0, controller.retryCount);
        assertTrue(controller.lastPlayTimeMillis > 0);
    }

    @Test
    public void noPlayerOrNoCachedFileStopsBeforePlaying() {
        // Seven marks playMode as untouched. Neither a missing player nor a source with no cached
        // file may change it or start playback.
        controller.playMode = 7;
        controller.mediaPlayer = null;
        videoReady(null, true);
        controller.mediaPlayer = new MediaView();
        controller.videoSource = "https://ads.invalid/other.mp4";
        videoReady(null, true);
        assertFalse(controller.mediaPlayer.playing);
        assertEquals(0, controller.progressUpdates);
        assertEquals(7, controller.playMode);
    }

    @Test
    public void resumeResumesWhenVisibleAndNotPausedElseReportsEvent21() {
        // Visible and not paused resumes once; paused does nothing. Not visible reports event 21
        // instead of resuming.
        controller.shouldResume = true;
        controller.visible = true;
        videoReady(null, true);
        controller.isPaused = true;
        videoReady(null, true);
        assertEquals(1, controller.playbackHelper.resumes);
        assertEquals(Collections.emptyList(), controller.events);
        controller.visible = false;
        videoReady(null, true);
        assertEquals(Arrays.asList(21), controller.events);
        assertEquals(1, controller.playbackHelper.resumes);
    }

    @Test
    public void urlWithAutoPlaySkipsFileAndPlayModeFollowsKeepPlaying() {
        // With a URL, autoPlay on and keepPlaying false, the cached file is not played. Progress
        // is updated once and playMode drops from 1 to 0.
        controller.autoPlay = true;
        controller.playMode = 1;
        videoReady(VIDEO, false);
        assertFalse(controller.mediaPlayer.playing);
        assertEquals(1, controller.progressUpdates);
        assertEquals(0, controller.playMode);
    }
}
