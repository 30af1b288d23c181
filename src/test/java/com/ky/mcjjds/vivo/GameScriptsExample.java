/*
 * Runs the whole app flow once under Robolectric and prints each outcome. It registers ads per
 * position id and a packaged channel, then starts the game activity. After that it drives the
 * rewarded video, the native overlay with its click refresh, the native ad screen, channel
 * requests under two verify modes and a cached native video. Static state in the ad classes
 * carries over from step to step, so the steps must run in this order.
 */
package com.ky.mcjjds.vivo;

import static com.ky.mcjjds.vivo.AppHost.ad;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.unity.ads.RewardBasedVideo;
import com.qq.e.comm.plugin.gdtnativead.MediaView;
import com.qq.e.comm.plugin.gdtnativead.VideoController;
import com.qq.e.comm.plugin.gdtnativead.VideoStateCallback;
import com.qq.e.comm.plugin.util.VideoCacheUtil;
import com.sdk.maneger.NativeActivity;
import com.sdk.maneger.NativeAdActivity;
import com.sdk.maneger.VideoActivity;
import com.vivo.mobilead.AdServer;
import com.vivo.unionsdk.a.ChannelInfoManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.open.ChannelInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The app's start: launches the game's activity as Android does, then does what the game's scripts
 * do, and prints what came back. Its input is the ads it puts up on the stand-in ad server and the
 * channel the app is packaged with.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptsExample {

    @Test
    public void run() throws Exception {
        // Ads are keyed by position id; the native ad screen loads from the long id.
        AdServer.put("REWARD_VIDEO_POSITION_ID", "a rewarded video");
        AdServer.put("NATIVE_STREAM_POSITION_ID", ad(2, "Large image ad"));
        AdServer.put("70311c11d12a428f83170bcb9d48137d", ad(1, "Three image ad"));
        Context app = RuntimeEnvironment.getApplication();
        // The packaged channel goes into the app's manifest meta-data, where ChannelReader looks
        // for vivo_channel.
        Bundle meta = new Bundle();
        meta.putString("vivo_channel", "vivo_store");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;

        AppHost.startGame();
        // Startup spawns a reader thread. Waiting for it makes the channel known and sent before
        // step 5 lists what was sent.
        AppHost.awaitChannelReader();

        System.out.println("1. Rewarded video");
        // Each idle delivers what the previous call posted: first the load, then the reward and
        // the close. The close starts the next load, which mVivoVideoAd reflects.
        VideoActivity.loadVideo();
        AppHost.idle();
        VideoActivity.showVid();
        AppHost.idle();
        System.out.println("   rewards granted: " + RewardBasedVideo.rewardsGranted
                + ", next load started: " + (VideoActivity.mVivoVideoAd != null));

        System.out.println("2. Native ad overlay");
        NativeAdActivity.loadAd();
        AppHost.idle();
        View firstOverlay = NativeAdActivity.NativeAdView;
        System.out.println("   overlay shows: " + shown(NativeAdActivity.flContainer));
        // Replaced before the click so that the refresh which follows fetches the no-image ad.
        AdServer.put("NATIVE_STREAM_POSITION_ID", ad(-1, "No image ad"));

        System.out.println("3. Click refresh");
        // The container's first child is the ad view; clicking it toasts and hides the overlay.
        NativeAdActivity.flContainer.getChildAt(0).performClick();
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast()
                + ", clicked overlay visible: " + (firstOverlay.getVisibility() == View.VISIBLE));
        // Advancing the clock five seconds fires the delayed reload, which builds a new overlay
        // around the server's current ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("   after 5 s, a fresh overlay shows: " + shown(NativeAdActivity.flContainer)
                + ", new overlay: " + (NativeAdActivity.NativeAdView != firstOverlay));

        System.out.println("4. Native ad screen");
        // initNative only loads the ad and toasts. The screen renders the ad when the activity is
        // built in the next step.
        NativeActivity.initNative();
        AppHost.idle();
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(NativeActivity.class).setup();
        System.out.println("   label: " + NativeActivity.tvMaterialType.getText()
                + ", shows: " + shown(NativeActivity.flContainer));

        System.out.println("5. Channel info");
        // Lists every channel command recorded for this package.
        for (SendChannelInfoCommand command : CommandClient.getInstance().getSent(app.getPackageName())) {
            System.out.println("   sent to the game-center app: " + command.getParams());
        }
        requestChannel();
        // commit writes synchronously, so the restart that follows already reads verify mode 1.
        app.getSharedPreferences("vivo_union_channel", Context.MODE_PRIVATE).edit()
                .putInt("verify_mode", 1).commit();
        // Restarting runs onCreate again, which initialises the channel manager with the new mode.
        AppHost.startGame();
        System.out.println("   with verify mode 1:");
        requestChannel();

        System.out.println("6. Native ad video");
        // The cache directory is redirected, and one byte is written at the path VideoCacheUtil
        // maps the URL to. The ready callback then finds a cached file and plays it.
        VideoCacheUtil.cacheDir = Files.createTempDirectory("video_cache").toFile();
        String url = "https://ads.invalid/video.mp4";
        Files.write(VideoCacheUtil.fileFor(url).toPath(), new byte[]{0});
        VideoController controller = new VideoController();
        controller.videoSource = url;
        controller.mediaPlayer = new MediaView();
        // A null url with keepPlaying true is the path that plays the cached file.
        new VideoStateCallback(controller, null, true).onVideoReady();
        AppHost.idle();
        System.out.println("   playing: " + controller.mediaPlayer.playing + " "
                + new File(controller.mediaPlayer.videoPath).getName() + ", play mode: " + controller.playMode);
    }

    /**
     * The callback prints the answer and whether it ran on the main looper. idle runs the posted
     * notification before returning.
     */
    private static void requestChannel() {
        ChannelInfoManager.getInstance().requestChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                System.out.println("   channel request answered: " + channelInfo + ", on the main thread: "
                        + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        AppHost.idle();
    }

    /**
     * Describes the first ad in a container by its title and layout name, for example 'Large image
     * ad' in layout_stream_large_image.
     */
    private static String shown(ViewGroup container) {
        View ad = container.getChildAt(0);
        return "'" + AppHost.titleOf(ad) + "' in layout_stream_" + AppHost.layoutOf(ad);
    }
}
