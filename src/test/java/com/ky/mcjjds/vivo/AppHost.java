/*
 * Shared test helpers for starting the game activity, draining the main looper and waiting for
 * channel reader threads. They also build native ad responses and read back which stream layout
 * and title a rendered ad view shows.
 */
package com.ky.mcjjds.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.nativead.NativeResponse;

import org.robolectric.Robolectric;

import java.util.Arrays;

/** What the example and the tests share: the app's start and a look at what it shows. */
public final class AppHost {

    private AppHost() {
    }

    /** Launches the game's activity as Android does. */
    public static Activity startGame() {
        // setup drives the activity through create, start and resume, so onCreate sets the static
        // activity and initialises the channel manager.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the union SDK's channel reader threads to finish, then runs what they posted. */
    public static void awaitChannelReader() throws InterruptedException {
        // Matches the name ChannelReader gives its threads. Joining first ensures the reader has
        // posted its result before idle runs it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ChannelReader")) {
                thread.join();
            }
        }
        idle();
    }

    public static NativeResponse ad(int materialMode, String title) {
        NativeResponse ad = new NativeResponse();
        ad.materialMode = materialMode;
        ad.title = title;
        // Every ad gets three image URLs; tests that need none replace the list.
        ad.imgUrl = Arrays.asList("file:///ads/1.png", "file:///ads/2.png", "file:///ads/3.png");
        return ad;
    }

    /** The stream layout that shows an ad, by the views only that layout holds. */
    public static String layoutOf(View ad) {
        // The order matters: tiny_image is the fallback, returned only when none of the other
        // marker views exists.
        return ad.findViewById(R.id.nvv_video) != null ? "video"
                : ad.findViewById(R.id.ll_multi_image) != null ? "multi_image"
                : ad.findViewById(R.id.tv_desc) != null ? "no_image"
                : ad.findViewById(R.id.ll_app_info) != null ? "large_image" : "tiny_image";
    }

    /** The title that the ad's view shows: the app title where it has one, else the plain title. */
    public static CharSequence titleOf(View ad) {
        TextView title = ad.findViewById(R.id.tv_app_title);
        // Falls back to tv_title when tv_app_title is absent or empty.
        if (title == null || title.getText().length() == 0) {
            title = ad.findViewById(R.id.tv_title);
        }
        return title.getText();
    }
}
