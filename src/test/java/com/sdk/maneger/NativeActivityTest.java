/*
 * Checks that NativeActivity.initNative loads the ad at its fixed position and toasts the outcome.
 * It also checks that building the NativeActivity screen renders the static nativeResponse, with a
 * label and layout chosen by the ad's material mode.
 */
package com.sdk.maneger;

import static com.ky.mcjjds.vivo.AppHost.ad;
import static com.ky.mcjjds.vivo.AppHost.idle;
import static com.ky.mcjjds.vivo.AppHost.layoutOf;
import static com.ky.mcjjds.vivo.AppHost.startGame;
import static com.ky.mcjjds.vivo.AppHost.titleOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest {

    private static final String POSITION = "70311c11d12a428f83170bcb9d48137d";

    @Before
    public void startGameWithNoAds() {
        // Starting the game sets the static activity the ad classes use. nativeResponse is static
        // too and would otherwise carry over from an earlier test.
        startGame();
        AdServer.clear();
        NativeActivity.nativeResponse = null;
    }

    private static void showScreen() {
        // Building the activity runs onCreate, which renders whatever nativeResponse currently
        // holds.
        Robolectric.buildActivity(NativeActivity.class).setup();
    }

    @Test
    public void loadedAdIsShownOnNativeScreen() {
        AdServer.put(POSITION, ad(1, "Three"));
        NativeActivity.initNative();
        idle();
        assertEquals("onADLoaded", ShadowToast.getTextOfLatestToast());
        showScreen();
        assertEquals("组图样式", NativeActivity.tvMaterialType.getText().toString());
        assertEquals("multi_image", layoutOf(NativeActivity.flContainer.getChildAt(0)));
        assertEquals("Three", titleOf(NativeActivity.flContainer.getChildAt(0)).toString());
    }

    @Test
    public void noAdToastsFailure() {
        NativeActivity.initNative();
        idle();
        // A failed load toasts a message with this prefix and leaves nativeResponse null.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告加载失败："));
        assertNull(NativeActivity.nativeResponse);
    }

    @Test
    public void materialModeChoosesLabelAndLayout() {
        // Mode table for the screen: 2 gives large image, 3 and -1 both give tiny image, and 4
        // gives video. Mode 1, tested above, gives multi-image.
        int[] modes = {2, 3, -1, 4};
        String[] labels = {"大图样式", "小图样式", "无法识别样式", "原生视频，可自行控制是否自动播放"};
        String[] layouts = {"large_image", "tiny_image", "tiny_image", "video"};
        for (int i = 0; i < modes.length; i++) {
            NativeActivity.nativeResponse = ad(modes[i], "ad");
            showScreen();
            assertEquals(labels[i], NativeActivity.tvMaterialType.getText().toString());
            assertEquals(layouts[i], layoutOf(NativeActivity.flContainer.getChildAt(0)));
        }
        // An unknown mode such as 9 sets an empty label and adds no view.
        NativeActivity.nativeResponse = ad(9, "ad");
        showScreen();
        assertEquals("", NativeActivity.tvMaterialType.getText().toString());
        assertEquals(0, NativeActivity.flContainer.getChildCount());
    }

    @Test
    public void unrecognisedAdWithNoImageIsShownInSmallImageLayout() {
        // An unrecognised ad with an empty image list still renders, with its title, in the tiny
        // image layout.
        NativeActivity.nativeResponse = ad(-1, "No image");
        NativeActivity.nativeResponse.imgUrl = Collections.emptyList();
        showScreen();
        assertEquals("tiny_image", layoutOf(NativeActivity.flContainer.getChildAt(0)));
        assertEquals("No image", titleOf(NativeActivity.flContainer.getChildAt(0)).toString());
    }
}
