/*
 * Shows a Vivo native ad as an overlay on top of the Unity game screen, working only through
 * static members and UnityPlayerActivity.activity, which must be set before any call. loadAd
 * inflates an overlay layout, adds it to the Unity activity's content and starts a request. Its
 * listener takes the first returned response, clears flContainer and hands the response to one of
 * five renderers, chosen by material mode. Each renderer inflates its own layout, fills text and
 * images with Picasso, adds the layout to flContainer and registers it with the response. A click
 * on the ad calls shuaxin, which hides the overlay and reloads it after a delay, so loads repeat
 * for as long as the ad is clicked.
 */
package com.sdk.maneger;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ky.mcjjds.vivo.R;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayerActivity;
import com.util.SettingSp;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * Though it extends Activity, onCreate only calls super, and every other member is static and
 * draws views into UnityPlayerActivity.activity rather than into this activity.
 */
public class NativeAdActivity extends Activity {
    /**
     * Replaced by a new request object on each loadAd call.
     */
    public static VivoNativeAd mVivoNativeAd;
    /**
     * First response from the latest non-empty load result; the renderers are passed it rather
     * than reading this field.
     */
    public static NativeResponse mNativeResponse;
    /**
     * Child of NativeAdView that every renderer adds its ad layout to; reassigned each time loadAd
     * inflates a new overlay.
     */
    public static FrameLayout flContainer;
    /**
     * Video view of the most recent video-mode ad, set by showVideo.
     */
    public static NativeVideoView videoView;
    public static View adView;
    public static LinearLayout mllContent;
    public static boolean isAuto = false;
    public static boolean isRegister = true;

    /**
     * Root of the overlay that is attached to the Unity content view; loadAd detaches the previous
     * one before inflating a new one, so repeated loads do not stack overlays.
     */
    public static View NativeAdView;
    public static Button buttonNativ;
    public static View NativeAdViewIcon;
    public static Button buttonNativIcon;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Reads the default display's metrics through WindowManager and returns the width in pixels.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) UnityPlayerActivity.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Same lookup as getScreenWidth, returning the height in pixels.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) UnityPlayerActivity.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that initializes this
     * class; a message with what 102 runs loadAd, and other values are ignored.
     */
    private static Handler mHandlericon = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    loadAd();
                break;
            }
        }
    };

    /**
     * Each call removes the previous NativeAdView, inflates a new one and adds it to the Unity
     * activity's content, then creates and starts a fresh VivoNativeAd request.
     */
    public static void loadAd() {
        DisplayMetrics metrics = UnityPlayerActivity.activity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Used only for the top padding below: a screen 2340 px high gives 117, and then 117/8 =
        // 14 px of padding.
        int twentiethOfHeight = metrics.heightPixels/20;

        // Wrap-content size centred in the content frame, so the overlay sits over the middle of
        // the game view.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
        // Detaches the overlay from the previous load before its reference is replaced.
        if (NativeAdView != null) ((ViewGroup) NativeAdView.getParent()).removeView(NativeAdView);
        NativeAdView = View.inflate(UnityPlayerActivity.activity, R.layout.activity_native_ad, null);
        flContainer = NativeAdView.findViewById(R.id.fl_container);
        // Left padding is width/8 minus 150 px. At 1920 px wide that is 240 − 150 = 90, and at
        // 1080 px it is 135 − 150 = −15.
        NativeAdView.setPadding(screenWidth/8-150,twentiethOfHeight/8,0,0);
        // addContentView places the overlay above the views already in the Unity activity's
        // content.
        UnityPlayerActivity.activity.addContentView(NativeAdView, params);

        isAuto = true;
        // Position id read from SettingSp; the second argument is returned when no value is stored
        // under the key.
        String posId = SettingSp.getInstance().getStringValue("native_stream_position_id", "NATIVE_STREAM_POSITION_ID");
        NativeAdParams adParams = new NativeAdParams.Builder(posId).build();
        mVivoNativeAd = new VivoNativeAd(UnityPlayerActivity.activity, adParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list, or a null first entry, only shows a toast; the container
                // keeps whatever it already held.
                if(list==null||list.size()<=0||list.get(0)==null){
                    showTip("返回广告列表为空");
                    return;
                }
                mNativeResponse = list.get(0);
                // Empties the container so that only the new ad's layout is inside it.
                if (flContainer != null) flContainer.removeAllViews();
                // Material mode picks the renderer: 4 for video, −1 for no image, 1 for
                // multi-image, 2 for large image, and any other value for tiny image.
                if (mNativeResponse.getMaterialMode()==4) {
                    showVideo(mNativeResponse, flContainer);
                } else  if (mNativeResponse.getMaterialMode()==-1) {
                    showNoneImageAd(mNativeResponse, flContainer);
                }else  if (mNativeResponse.getMaterialMode()==1) {
                    showMultiImageAd(mNativeResponse, flContainer);
                }
                else  if (mNativeResponse.getMaterialMode()==2) {
                    showLargeImageAd(mNativeResponse, flContainer);
                }else {
                    showTinyImageAd(mNativeResponse, flContainer);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed load is only logged, with no retry scheduled here, so the overlay stays
                // up with an empty container until loadAd runs again.
                Log.i("ContentValues", "onNoAD:"+adError);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                showTip("广告被点击了！");
                // Each click hides the overlay and starts a reload.
                shuaxin();
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {

            }
        });
        // Starts the request; results arrive only through the listener above.
        mVivoNativeAd.loadAd();
    }

    /**
     * Hides the overlay shown on the game screen, NativeAdView. It then posts loadAd to the main
     * looper with a 5000 ms delay, so it can be called from any thread.
     */
    public static void shuaxin(){
        // NativeAdView must already exist, so loadAd has to have run first; the view stays
        // attached and is only detached by the next loadAd.
        NativeAdView.setVisibility(View.INVISIBLE);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        },5000);
    }

    /**
     * Inflates the video layout, registers it with the install button and the video view, then
     * starts playback; every media callback only shows a toast, and errors are also logged.
     */
    public static void showVideo(NativeResponse nativeResponse, FrameLayout flContainer) {
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(UnityPlayerActivity.activity).inflate(R.layout.layout_stream_video, null);
        videoView = vivoNativeAdContainer.findViewById(R.id.nvv_video);
        Button btnInstall = vivoNativeAdContainer.findViewById(R.id.btn_install);
        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);
        tvTitle.setText(nativeResponse.getTitle());
        renderAdLogoAndTag(nativeResponse, vivoNativeAdContainer);
        // The container is attached to flContainer before registerView and before playback starts.
        flContainer.addView(vivoNativeAdContainer);
        nativeResponse.registerView(vivoNativeAdContainer, null, btnInstall, videoView);
        videoView.start();
        videoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                showTip("onVideoStart");

            }

            @Override
            public void onVideoPause() {
                showTip("onVideoPause");

            }

            @Override
            public void onVideoPlay() {
                showTip("onVideoPlay");

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                showTip("onVideoError");

                Log.d("zysNative", "openAd: "+vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                showTip("onVideoCompletion");

            }

            @Override
            public void onVideoCached() {
                showTip("onVideoCached");

            }
        });
    }

    /**
     * Fills the icon, title and description; registerView is given no extra click view.
     */
    public static void showNoneImageAd(NativeResponse nativeResponse, FrameLayout flContainer) {
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(UnityPlayerActivity.activity).inflate(R.layout.layout_stream_no_image, null);
        ImageView ivIcon = vivoNativeAdContainer.findViewById(R.id.iv_icon);
        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);
        TextView tvDesc = vivoNativeAdContainer.findViewById(R.id.tv_desc);
        tvTitle.setText(nativeResponse.getTitle());
        tvDesc.setText(nativeResponse.getDesc());
        Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getIconUrl()).into(ivIcon);
        renderAdLogoAndTag(nativeResponse, vivoNativeAdContainer);
        flContainer.addView(vivoNativeAdContainer);
        nativeResponse.registerView(vivoNativeAdContainer, null, null);
    }

    /**
     * Expects at least one image URL, because the first entry is read without a check.
     */
    public static void showTinyImageAd(NativeResponse nativeResponse, FrameLayout flContainer) {
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(UnityPlayerActivity.activity).inflate(R.layout.layout_stream_tiny_image, null);
        ImageView ivImage = vivoNativeAdContainer.findViewById(R.id.iv_image);
        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);
        Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getImgUrl().get(0)).into(ivImage);
        tvTitle.setText(nativeResponse.getTitle());
        renderAdLogoAndTag(nativeResponse, vivoNativeAdContainer);
        flContainer.addView(vivoNativeAdContainer);
        nativeResponse.registerView(vivoNativeAdContainer, null, null);
    }

    /**
     * Sizes the main image to the ad's aspect ratio once its width is known, and shows either a
     * plain title or an app-info row with an install button, depending on ad type.
     */
    public static void showLargeImageAd(final NativeResponse nativeResponse, FrameLayout flContainer) {
        final VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(UnityPlayerActivity.activity).inflate(R.layout.layout_stream_large_image, null);
        final ImageView ivImage = vivoNativeAdContainer.findViewById(R.id.iv_image);
        ImageView ivIcon = vivoNativeAdContainer.findViewById(R.id.iv_icon);
        LinearLayout llAppInfo = vivoNativeAdContainer.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = vivoNativeAdContainer.findViewById(R.id.tv_app_title);
        Button btnInstall = vivoNativeAdContainer.findViewById(R.id.btn_install);
        TextView tvTitle = vivoNativeAdContainer.findViewById(R.id.tv_title);

        // The image width is only known after layout, so the height is set and the image loaded
        // from a global layout callback.
        vivoNativeAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself first, so this sizing runs once; the SDK check
                    // picks the removal method the running API level provides.
                    vivoNativeAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    vivoNativeAdContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int realWidth = nativeResponse.getImgDimensions()[0];
                int realHeight = nativeResponse.getImgDimensions()[1];
                int ivWidth = ivImage.getMeasuredWidth();
                // Float division keeps the ratio. For a 1280×720 image in a 1000 px wide view:
                // 1000/1280×720 = 562.5, which rounds to 563 px.
                int height = Math.round((float) ivWidth / realWidth * realHeight);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                lp.height = height;
                ivImage.setLayoutParams(lp);

                // The image loads only after its height is set, and only if the response holds at
                // least one URL.
                if (!nativeResponse.getImgUrl().isEmpty()) {
                    Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                }
            }
        });
        if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getIconUrl()).into(ivIcon);
        }
        // For ad type 1 the app-info row is hidden and the title goes in tvTitle. For any other
        // type the title goes in the app row, and type 8 hides the button while other types style
        // it with setButton.
        if (nativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
            tvTitle.setText(nativeResponse.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
            tvAppTitle.setText(nativeResponse.getTitle());
            if (nativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(nativeResponse, btnInstall);
            }
        }

        renderAdLogoAndTag(nativeResponse, vivoNativeAdContainer);
        flContainer.addView(vivoNativeAdContainer);
        // Registers the container together with the install button, which stays registered even
        // when hidden.
        nativeResponse.registerView(vivoNativeAdContainer, null, btnInstall);
    }

    /**
     * Lays out three equal images side by side, each scaled to the ad's aspect ratio, plus an app
     * row whose content depends on ad type.
     */
    public static void showMultiImageAd(final NativeResponse nativeResponse, FrameLayout flContainer) {
        final VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(UnityPlayerActivity.activity).inflate(R.layout.layout_stream_multi_image, null);
        final LinearLayout llMultiImage = vivoNativeAdContainer.findViewById(R.id.ll_multi_image);
        final ImageView ivImage = vivoNativeAdContainer.findViewById(R.id.iv_image);
        final ImageView ivImage1 = vivoNativeAdContainer.findViewById(R.id.iv_image1);
        final ImageView ivImage2 = vivoNativeAdContainer.findViewById(R.id.iv_image2);
        LinearLayout llAppInfo = vivoNativeAdContainer.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = vivoNativeAdContainer.findViewById(R.id.tv_app_title);
        Button btnInstall = vivoNativeAdContainer.findViewById(R.id.btn_install);
        vivoNativeAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vivoNativeAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    vivoNativeAdContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int realWidth = nativeResponse.getImgDimensions()[0];
                int realHeight = nativeResponse.getImgDimensions()[1];
                // Each image gets a third of the row width after 2 dp is taken off. A 1000 px row
                // at density 3 gives (1000 − 6)/3 = 331 px, and a 1280×720 source gives
                // 331/1280×720 = 186.19, which rounds to 186 px high.
                int ivWidth = (llMultiImage.getMeasuredWidth() - dp2px(UnityPlayerActivity.activity,2))/3;
                int height = Math.round((float) ivWidth / realWidth * realHeight);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                lp.width = ivWidth;
                lp.height = height;
                ivImage.setLayoutParams(lp);

                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                lp1.width = ivWidth;
                lp1.height = height;
                ivImage1.setLayoutParams(lp1);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                lp2.width = ivWidth;
                lp2.height = height;
                ivImage2.setLayoutParams(lp2);

                // Expects at least three image URLs, read without a check.
                Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getImgUrl().get(1)).noFade().into(ivImage1);
                Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getImgUrl().get(2)).noFade().into(ivImage2);
            }
        });

        // Same ad-type rules as the large-image layout, except that this layout has no separate
        // title view to fill.
        if (nativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
        } else {
            tvAppTitle.setText(nativeResponse.getTitle());
            if (nativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(nativeResponse, btnInstall);
            }
        }
        renderAdLogoAndTag(nativeResponse, vivoNativeAdContainer);
        flContainer.addView(vivoNativeAdContainer);
        nativeResponse.registerView(vivoNativeAdContainer, null, btnInstall);
    }



    /**
     * Short toast shown on the Unity activity.
     */
    public static void showTip(String tip) {
        Toast.makeText(UnityPlayerActivity.activity, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * The cast truncates toward zero: 2 dp at density 2.75 is 5.5, which becomes 5 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context .getResources().getDisplayMetrics());
    }

    /**
     * App status 1 gets the open background, 0 gets the install background, and any other value
     * gets the detail background.
     */
    public static void setButton(NativeResponse response, Button btn) {
        switch (response.getAPPStatus()) {
            case 1:
                btn.setBackgroundDrawable(UnityPlayerActivity.activity.getResources().getDrawable(R.drawable.bg_open_btn));
                break;
            case 0:
                btn.setBackgroundDrawable(UnityPlayerActivity.activity.getResources().getDrawable(R.drawable.bg_install_btn));
                break;
            default:
                btn.setBackgroundDrawable(UnityPlayerActivity.activity.getResources().getDrawable(R.drawable.bg_detail_btn));
                break;
        }
    }

    /**
     * Exactly one of the logo image and the mark text is left visible. The bitmap logo comes
     * first, then an image loaded from the mark URL, then text.
     */
    public static void renderAdLogoAndTag(NativeResponse nativeResponse, View view) {
        ImageView ivLogo = view.findViewById(R.id.iv_ad_mark_logo);
        TextView tvMarkText = view.findViewById(R.id.tv_ad_mark_text);
        if (nativeResponse.getAdLogo() != null) {
            ivLogo.setVisibility(View.VISIBLE);
            tvMarkText.setVisibility(View.GONE);
            ivLogo.setImageBitmap(nativeResponse.getAdLogo());
        } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
            ivLogo.setVisibility(View.VISIBLE);
            tvMarkText.setVisibility(View.GONE);
            Picasso.with(UnityPlayerActivity.activity).load(nativeResponse.getAdMarkUrl()).into(ivLogo);
        } else {
            // Fallback label, used when both the mark text and the ad tag are empty.
            String markText = "广告";
            // The ad's own mark text wins over its tag when both are set.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkText())) {
                markText = nativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(nativeResponse.getAdTag())) {
                markText = nativeResponse.getAdTag();
            }
            tvMarkText.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            tvMarkText.setText(markText);
        }
    }

}
