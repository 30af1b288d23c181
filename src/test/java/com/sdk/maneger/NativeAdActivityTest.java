/*
 * Checks the in-game native overlay. loadAd fetches the ad for NATIVE_STREAM_POSITION_ID, inflates
 * an overlay into the game activity's content view, and renders the ad inside the overlay's
 * fl_container with a layout picked by material mode. A click hides the overlay, and five seconds
 * later a fresh one is built.
 */
package com.sdk.maneger;

import static com.ky.mcjjds.vivo.AppHost.ad;
import static com.ky.mcjjds.vivo.AppHost.idle;
import static com.ky.mcjjds.vivo.AppHost.layoutOf;
import static com.ky.mcjjds.vivo.AppHost.startGame;
import static com.ky.mcjjds.vivo.AppHost.titleOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ky.mcjjds.vivo.R;
import com.vivo.mobilead.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeAdActivityTest {

    private static final String POSITION = "NATIVE_STREAM_POSITION_ID";
    private Activity game;

    @Before
    public void startGameWithNoAds() {
        // The game activity is kept so the test can check that the overlay is attached to its
        // content view.
        game = startGame();
        AdServer.clear();
    }

    private View loadAd() {
        NativeAdActivity.loadAd();
        // Idle delivers the load callback; a null return means nothing was rendered.
        idle();
        return NativeAdActivity.flContainer.getChildAt(0);
    }

    @Test
    public void loadedAdIsRenderedInOverlayOnGameScreen() {
        AdServer.put(POSITION, ad(2, "Large"));
        View shown = loadAd();
        View overlay = NativeAdActivity.NativeAdView;
        assertSame(game.findViewById(android.R.id.content), overlay.getParent());
        assertSame(overlay.findViewById(R.id.fl_container), shown.getParent());
        assertEquals("Large", titleOf(shown).toString());
    }

    @Test
    public void clickHidesOverlayAndBringsFreshOneAfterFiveSeconds() {
        AdServer.put(POSITION, ad(2, "First"));
        View first = loadAd();
        View firstOverlay = NativeAdActivity.NativeAdView;
        AdServer.put(POSITION, ad(3, "Second"));
        first.performClick();
        assertEquals("广告被点击了！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, firstOverlay.getVisibility());
        // Four seconds in, the old overlay is still current. The fifth second fires the reload
        // with the ad put before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertSame(firstOverlay, NativeAdActivity.NativeAdView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(firstOverlay, NativeAdActivity.NativeAdView);
        assertEquals("Second", titleOf(NativeAdActivity.flContainer.getChildAt(0)).toString());
    }

    @Test
    public void materialModeChoosesLayout() {
        // Unlike the native screen, mode -1 here gets the no-image layout.
        int[] modes = {4, -1, 1, 2, 3};
        String[] layouts = {"video", "no_image", "multi_image", "large_image", "tiny_image"};
        for (int i = 0; i < modes.length; i++) {
            AdServer.put(POSITION, ad(modes[i], "ad"));
            assertEquals("mode " + modes[i], layouts[i], layoutOf(loadAd()));
        }
    }

    @Test
    public void emptyAdListToastsAndNoAdRendersNothing() {
        // Putting no ads gives an empty list, which toasts. Clearing gives no response at all, and
        // still nothing is rendered.
        AdServer.put(POSITION);
        assertEquals(null, loadAd());
        assertEquals("返回广告列表为空", ShadowToast.getTextOfLatestToast());
        AdServer.clear();
        assertEquals(null, loadAd());
    }
}
