package com.sdk.maneger;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.unity.ads.RewardBasedVideo;
import com.unity3d.player.UnityPlayerActivity;
import com.util.FileUtil;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

/**
 * Like NativeAdActivity, all members are static and use UnityPlayerActivity.activity rather than
 * this Activity.
 */
public class VideoActivity extends Activity {

    public static View AdView;
    public static boolean isShow;
    public static ActivityBridge mActivityBridge;
    public static SurfaceView mView;
    public static VivoVideoAd mVivoVideoAd;
    private static boolean isLoaded;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    //视频开始加载
    public static void loadVideo()
    {
        String placementId = FileUtil.from().getRewardVideoId();
        VideoAdParams adParams = new VideoAdParams.Builder(placementId).build();
        isLoaded = false;
        // mVivoVideoAd is non-null as soon as this runs, before any load callback fires.
        mVivoVideoAd = new VivoVideoAd(UnityPlayerActivity.activity, adParams, new VideoAdListener() {

            @Override
            public void onAdLoad() {
                isLoaded = true;
            }

            @Override
            public void onAdFailed(String s) {
                mVivoVideoAd = null;
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoCompletion() {
                // The reward is granted on playback completion; onRewardVerify does nothing.
                RewardBasedVideo.success();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoError(String s) {

            }

            @Override
            public void onVideoCloseAfterComplete() {
                // Both close paths start a new load, so the next showVid normally finds an ad
                // object ready.
                loadVideo();
            }

            @Override
            public void onVideoClose(int i) {
                loadVideo();
            }

            @Override
            public void onFrequency() {

            }

            @Override
            public void onRequestLimit() {

            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onNetError(String s) {
            }
        });

        // 加载广告
        mVivoVideoAd.loadAd();
    }


    //显示广告
    public  static void showVid()
    {
        // The ad is shown only once onAdLoad has fired. The field is cleared after showAd, so
        // each ad object is shown at most once.
        if (mVivoVideoAd != null && isLoaded) {
            mVivoVideoAd.showAd(UnityPlayerActivity.activity);
            mVivoVideoAd = null;//把mVivoVideoAd释放
        }else{
            // With no loaded ad, this starts a load unless one is still running, and shows a
            // toast. The caller must call showVid again later to actually show a video.
            if (mVivoVideoAd == null) loadVideo();
            Toast.makeText(UnityPlayerActivity.activity,"视频加载失败...",Toast.LENGTH_SHORT).show();
        }

    }


}
