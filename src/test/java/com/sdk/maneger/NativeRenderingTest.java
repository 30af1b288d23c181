/*
 * Runs the same install-button and ad-mark checks against both renderers: the overlay's
 * showLargeImageAd and the NativeActivity screen. Each renderer is passed as a function from ad to
 * rendered view.
 */
package com.sdk.maneger;

import static com.ky.mcjjds.vivo.AppHost.ad;
import static com.ky.mcjjds.vivo.AppHost.startGame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ky.mcjjds.vivo.R;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

/** The install button and ad mark rules, which the overlay and the native ad screen each hold. */
@RunWith(RobolectricTestRunner.class)
public class NativeRenderingTest {

    private Activity game;

    @Before
    public void start() {
        game = startGame();
    }

    private View overlay(NativeResponse ad) {
        FrameLayout container = new FrameLayout(game);
        // Renders straight into a fresh container, skipping the load and the overlay.
        NativeAdActivity.showLargeImageAd(ad, container);
        return container.getChildAt(0);
    }

    private View screen(NativeResponse ad) {
        // The screen renders the static nativeResponse when it is built.
        NativeActivity.nativeResponse = ad;
        Robolectric.buildActivity(NativeActivity.class).setup();
        return NativeActivity.flContainer.getChildAt(0);
    }

    @Test
    public void installButtonFollowsAppStatus() {
        checkButton(this::overlay);
        checkButton(this::screen);
    }

    @Test
    public void adMarkPrefersLogoThenMarkUrlThenMarkTextThenTag() {
        checkMark(this::overlay);
        checkMark(this::screen);
    }

    private static void checkButton(Function<NativeResponse, View> render) {
        // appStatus picks the button background: 0 gives install, 1 gives open, 5 gives detail.
        int[] statuses = {0, 1, 5};
        int[] backgrounds = {R.drawable.bg_install_btn, R.drawable.bg_open_btn, R.drawable.bg_detail_btn};
        for (int i = 0; i < statuses.length; i++) {
            NativeResponse ad = ad(2, "ad");
            ad.appStatus = statuses[i];
            View button = render.apply(ad).findViewById(R.id.btn_install);
            assertEquals("status " + statuses[i], backgrounds[i],
                    shadowOf(button.getBackground()).getCreatedFromResId());
        }
        NativeResponse webAd = ad(2, "ad");
        // An adType of 8 hides the install button instead.
        webAd.adType = 8;
        assertEquals(View.GONE, render.apply(webAd).findViewById(R.id.btn_install).getVisibility());
    }

    private static void checkMark(Function<NativeResponse, View> render) {
        // Fields are added one at a time so each check shows the higher-priority source taking
        // over. The tag alone shows the tag, mark text beats it, and a mark URL shows the logo.
        // With the URL removed, a logo bitmap still shows the logo.
        NativeResponse ad = ad(2, "ad");
        ad.adTag = "tag";
        assertEquals("tag", markText(render.apply(ad)));
        ad.adMarkText = "mark";
        assertEquals("mark", markText(render.apply(ad)));
        ad.adMarkUrl = "file:///ads/mark.png";
        assertEquals(null, markText(render.apply(ad)));
        ad.adMarkUrl = null;
        ad.adLogo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(null, markText(render.apply(ad)));
        // A fresh ad with none of these fields shows the default mark text.
        assertEquals("广告", markText(render.apply(ad(2, "ad"))));
    }

    /** The mark text shown, or null when the logo shows instead. */
    private static String markText(View ad) {
        TextView text = ad.findViewById(R.id.tv_ad_mark_text);
        boolean logo = ad.findViewById(R.id.iv_ad_mark_logo).getVisibility() == View.VISIBLE;
        // Exactly one of logo and text may show: the text is gone exactly when the logo is
        // visible.
        assertEquals(logo, text.getVisibility() == View.GONE);
        return logo ? null : text.getText().toString();
    }
}
