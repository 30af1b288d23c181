/*
 * Checks the rewarded video flow of VideoActivity. loadVideo requests an ad into the static
 * mVivoVideoAd, and showVid plays it once; the close grants a reward and starts the next load.
 * Showing with no ready video toasts and loads again.
 */
package com.sdk.maneger;

import static com.ky.mcjjds.vivo.AppHost.idle;
import static com.ky.mcjjds.vivo.AppHost.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.unity.ads.RewardBasedVideo;
import com.vivo.mobilead.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * rewardsGranted is static and grows across tests, so each test compares against this
     * baseline.
     */
    private int rewards;

    @Before
    public void startGameWithVideoAd() {
        startGame();
        AdServer.clear();
        AdServer.put("REWARD_VIDEO_POSITION_ID", "a video");
        // Cleared so that no ad from an earlier test is shown.
        VideoActivity.mVivoVideoAd = null;
        rewards = RewardBasedVideo.rewardsGranted;
    }

    @Test
    public void loadedVideoIsShownOnceRewardsAndStartsNextLoad() {
        VideoActivity.loadVideo();
        idle();
        VideoActivity.showVid();
        // showVid clears the field at once; the reward and the next load come only after idle.
        assertNull(VideoActivity.mVivoVideoAd);
        idle();
        assertEquals(rewards + 1, RewardBasedVideo.rewardsGranted);
        assertNotNull("the close starts the next load", VideoActivity.mVivoVideoAd);
    }

    @Test
    public void showWithNoAdStartsLoadAndToasts() {
        VideoActivity.showVid();
        assertEquals("视频加载失败...", ShadowToast.getTextOfLatestToast());
        assertNotNull(VideoActivity.mVivoVideoAd);
    }

    @Test
    public void videoRequestedBeforeItLoadedToastsAndIsShownOnceLoaded() {
        VideoActivity.loadVideo();
        // Shown before the load callback ran, the ad counts as not ready, so the test sees a toast
        // and no reward.
        VideoActivity.showVid();
        assertEquals("视频加载失败...", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(rewards, RewardBasedVideo.rewardsGranted);
        VideoActivity.showVid();
        idle();
        assertEquals(rewards + 1, RewardBasedVideo.rewardsGranted);
    }

    @Test
    public void videoRequestedAfterFailedLoadToastsAndLoadsAgain() {
        // A load that found no ad leaves nothing to show. Showing then toasts and starts a new
        // load, which now finds the ad.
        AdServer.clear();
        VideoActivity.loadVideo();
        idle();
        AdServer.put("REWARD_VIDEO_POSITION_ID", "a video");
        VideoActivity.showVid();
        assertEquals("视频加载失败...", ShadowToast.getTextOfLatestToast());
        idle();
        VideoActivity.showVid();
        idle();
        assertEquals(rewards + 1, RewardBasedVideo.rewardsGranted);
    }
}
