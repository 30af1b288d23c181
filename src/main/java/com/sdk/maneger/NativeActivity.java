/*
 * Loads one native ad into static fields, then draws it in this activity in a layout chosen by the
 * ad's material mode. initNative builds the ad parameters from a stored position id, creates the
 * native ad on the Unity activity, and starts loading. onADLoaded stores the first response in
 * nativeResponse. When the activity is created, onCreate binds the static container and label,
 * then calls showAd, which hands the response to one layout builder. Each builder fills its
 * inflated layout, draws the ad mark through renderAdLogoAndTag, adds the view to the container
 * and registers it for clicks. The ad must finish loading before the activity opens, or nothing is
 * drawn.
 */
package com.sdk.maneger;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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

public class NativeActivity extends Activity {
    private static final String TAG = NativeActivity.class.getSimpleName();
    /**
     * The most recent loaded ad. onADLoaded writes it and showAd reads it. Nothing here clears it,
     * so reopening the activity shows the same response again until a newer load replaces it.
     */
    public static NativeResponse nativeResponse;
    public static View NativeAdView;
    public static FrameLayout flContainer; //原生广告模板样式容器
    /**
     * Kept from the last initNative call; each new call replaces both this and adParams.
     */
    public static VivoNativeAd vivoNativeAd;
    public static NativeAdParams adParams;
    /**
     * Set by showVideo to the video view of the ad currently shown.
     */
    public static NativeVideoView videoView;
    public static TextView tvMaterialType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ad);
        // The static views are rebound on every onCreate, so they always point at the newest
        // instance's layout.
        flContainer = findViewById(R.id.fl_container);
        tvMaterialType = findViewById(R.id.tv_material_type);
        // Must run after the views above are bound, because showAd writes into both of them.
        showAd();
    }

    /**
     * Static so it can run without this activity; it uses UnityPlayerActivity.activity as the
     * context for the ad and for every toast. Loading is asynchronous, and the results arrive only
     * through the listener below.
     */
    public static void  initNative(){
        // Reads the position id from SettingSp and falls back to the built-in default when no
        // value is stored under that key.
        String posId =  SettingSp.getInstance().getStringValue("native_stream_position_id","70311c11d12a428f83170bcb9d48137d");

        // 第一步：创建原生广告参数
        adParams = new NativeAdParams.Builder(posId)
                .build();
        // 第二步：初始化
        vivoNativeAd = new VivoNativeAd(UnityPlayerActivity.activity, adParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null list, an empty list or a null first entry is ignored, so any previously
                // stored response stays in place.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    return;
               }
                // Only the first response is kept; any further entries in the list are dropped.
                nativeResponse = list.get(0);
                Log.i(TAG,"onADLoaded");
                showTip("onADLoaded");
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                Log.i(TAG,"onClick");
                showTip("onClick");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG,"onNoAD:"+adError);
                // The toast shows the error's string form after a fixed prefix meaning the ad
                // failed to load.
                showTip("广告加载失败：" + adError);

            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                Log.i(TAG,"onAdShow");
                showTip("onAdShow");
            }
        });
        // 第三步：加载广告
        vivoNativeAd.loadAd();
    }

    /**
     * 根据广告样式展示不同的View
     */
    protected void showAd() {
        // A null response means nothing has loaded yet, so the activity shows only its bare
        // layout.
        if (nativeResponse != null) {
            // Clearing first keeps a repeated showAd from stacking a second ad view on top of the
            // first.
            flContainer.removeAllViews();
            int materialMode = nativeResponse.getMaterialMode();
            // 通过素材样式返回的materialMode标签，展示对应的广告View
            switch (materialMode) {
                case 1:
                    tvMaterialType.setText("组图样式");
                    showMultiImageAd(nativeResponse, flContainer);
                    break;
                case 2:
                    tvMaterialType.setText("大图样式");
                    showLargeImageAd(nativeResponse, flContainer);
                    break;
                case 3:
                    tvMaterialType.setText("小图样式");
                    showTinyImageAd(nativeResponse, flContainer);
                    break;
                case -1:
                    tvMaterialType.setText("无法识别样式");
                    //未知样式展示小图样式
                    showTinyImageAd(nativeResponse, flContainer);
                    break;
                case 4:
                    tvMaterialType.setText("原生视频，可自行控制是否自动播放");
                    showVideo(nativeResponse,flContainer);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the title and ad mark, attaches the view, registers the install button and the video
     * view for clicks, and then starts playback at once. Each media event is logged and toasted.
     */
    private void showVideo(final NativeResponse nativeResponse, FrameLayout flContainer) {
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(this).inflate(R.layout.layout_stream_video, null);
        videoView = adView.findViewById(R.id.nvv_video);
        Button btnInstall = adView.findViewById(R.id.btn_install);
        TextView tvTitle = adView.findViewById(R.id.tv_title);

        tvTitle.setText(nativeResponse.getTitle());

        renderAdLogoAndTag(nativeResponse, adView);
        flContainer.addView(adView);
        // 为广告View注册点击事件
        nativeResponse.registerView(adView, null, btnInstall, videoView);

        videoView.start();

        videoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.v(TAG, "onVideoStart");
                showTip("onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.v(TAG, "onVideoPause");
                showTip("onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.v(TAG, "onVideoPlay");
                showTip("onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.v(TAG, "onVideoError");
                showTip("onVideoError");
            }

            @Override
            public void onVideoCompletion() {
                Log.v(TAG, "onVideoCompletion");
                showTip("onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                Log.v(TAG, "onVideoCached");
                showTip("onVideoCached");
            }
        });
    }

    /**
     * 展示无主图样式广告
     *
     * @param nativeResponse
     */
    private void showNoneImageAd(NativeResponse nativeResponse, FrameLayout flContainer) {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(this).inflate(R.layout.layout_stream_no_image, null);
        ImageView ivIcon = adView.findViewById(R.id.iv_icon);
        TextView tvTitle = adView.findViewById(R.id.tv_title);
        TextView tvDesc = adView.findViewById(R.id.tv_desc);
        tvTitle.setText(nativeResponse.getTitle());
        tvDesc.setText(nativeResponse.getDesc());

        Picasso.with(this)
                .load(nativeResponse.getIconUrl())
                .into(ivIcon);
        renderAdLogoAndTag(nativeResponse, adView);
        flContainer.addView(adView);
        nativeResponse.registerView(adView, null, null);
    }

    /**
     * 展示小图样式广告
     *
     * @param nativeResponse
     */
    private void showTinyImageAd(NativeResponse nativeResponse, FrameLayout flContainer) {
        // Uses the tiny-image layout: one image, a title and the ad mark. The whole view is
        // registered for clicks with no separate button.
        VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(this).inflate(R.layout.layout_stream_tiny_image, null);
        ImageView ivImage = adView.findViewById(R.id.iv_image);
        TextView tvTitle = adView.findViewById(R.id.tv_title);
        // This layout reads only the first image URL, and shows no image when the ad has none.
        if (!nativeResponse.getImgUrl().isEmpty()) {
            Picasso.with(this)
                    .load(nativeResponse.getImgUrl().get(0))
                    .into(ivImage);
        }
        tvTitle.setText(nativeResponse.getTitle());
        renderAdLogoAndTag(nativeResponse, adView);
        flContainer.addView(adView);
        nativeResponse.registerView(adView, null, null);
    }

    /**
     * 展示大图样式广告
     *
     * @param nativeResponse
     */
    private void showLargeImageAd(final NativeResponse nativeResponse, FrameLayout flContainer) {
        // Builds the large-image layout. The main image's height can only be set once the layout
        // is measured, so resizing and image loading wait for the first global layout pass.
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(this).inflate(R.layout.layout_stream_large_image, null);
        final ImageView ivImage = adView.findViewById(R.id.iv_image);
        ImageView ivIcon = adView.findViewById(R.id.iv_icon);
        LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);
        TextView tvTitle = adView.findViewById(R.id.tv_title);

        // The listener removes itself on its first call, so the resize and the image load happen
        // only once. Below API 16 the older method name is used.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // getImgDimensions is read as a pair, with the width at index 0 and the height at
                // index 1.
                int imgWidth = nativeResponse.getImgDimensions()[0];
                int imgHeight = nativeResponse.getImgDimensions()[1];

                // 按图片宽高比计算主图高度
                int newHeight = Math.round((float) ivImage.getMeasuredWidth() / imgWidth * imgHeight);
                // The cast assumes the main image sits directly inside a RelativeLayout in this
                // layout.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                rl.height = newHeight;
                ivImage.setLayoutParams(rl);

                // The image is loaded only after its height is set; noFade shows it without
                // Picasso's fade-in.
                if (!nativeResponse.getImgUrl().isEmpty()) {
                    Picasso.with(NativeActivity.this)
                            .load(nativeResponse.getImgUrl().get(0))
                            .noFade()
                            .into(ivImage);
                }
            }
        });

        // The icon is requested only when an icon URL is present; otherwise the view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            Picasso.with(this)
                    .load(nativeResponse.getIconUrl())
                    .into(ivIcon);
        }

        // Ad type 1 hides the app info row and puts the title in tvTitle. Any other type hides
        // tvTitle and shows the title in the app row. Type 8 also hides the button; every other
        // type styles it through setButton.
        if (nativeResponse.getAdType() == 1) {
            //  判断广告类型：
            //   如果为应用广告，则展示下载信息
            //  否则展示广告标题信息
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

        renderAdLogoAndTag(nativeResponse, adView);
        flContainer.addView(adView);
        // The install button is passed as the click target, alongside the whole ad view.
        nativeResponse.registerView(adView, null, btnInstall);
    }


    /**
     * Builds the three-image layout. The three images are sized after the first layout pass, once
     * the row's width is known.
     */
    private void showMultiImageAd(final NativeResponse nativeResponse, FrameLayout flContainer) {
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(this).inflate(R.layout.layout_stream_multi_image, null);
        final LinearLayout llMultiImage = adView.findViewById(R.id.ll_multi_image);
        final ImageView ivImage = adView.findViewById(R.id.iv_image);
        final ImageView ivImage1 = adView.findViewById(R.id.iv_image1);
        final ImageView ivImage2 = adView.findViewById(R.id.iv_image2);
        LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);

        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int imgWidth = nativeResponse.getImgDimensions()[0];
                int imgHeight = nativeResponse.getImgDimensions()[1];

                // 三张图平分容器宽度，高度按图片宽高比计算
                int newWidth = (llMultiImage.getMeasuredWidth() - dp2px(NativeActivity.this, 2)) / 3;
                int newHeight = Math.round((float) newWidth / imgWidth * imgHeight);

                // All three images get the same size. The casts assume each image's parent is a
                // LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                lp.width = newWidth;
                lp.height = newHeight;
                ivImage.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                lp.width = newWidth;
                lp.height = newHeight;
                ivImage1.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                lp.width = newWidth;
                lp.height = newHeight;
                ivImage2.setLayoutParams(lp);
                // 加载图片一、二、三
                Picasso.with(NativeActivity.this)
                        .load(nativeResponse.getImgUrl().get(0))
                        .noFade()
                        .into(ivImage);

                Picasso.with(NativeActivity.this)
                        .load(nativeResponse.getImgUrl().get(1))
                        .noFade()
                        .into(ivImage1);

                Picasso.with(NativeActivity.this)
                        .load(nativeResponse.getImgUrl().get(2))
                        .noFade()
                        .into(ivImage2);
            }
        });

        // For type 1 no title is shown, since this layout has its title only in the app info row,
        // which is hidden.
        if (nativeResponse.getAdType() == 1) {
            //广告类型为1时隐藏下载信息
            llAppInfo.setVisibility(View.GONE);
        } else {
            //否则展示应用标题和按钮
            tvAppTitle.setText(nativeResponse.getTitle());
            if (nativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(nativeResponse, btnInstall);
            }
        }

        renderAdLogoAndTag(nativeResponse, adView);
        flContainer.addView(adView);
        nativeResponse.registerView(adView, null, btnInstall);
    }

    /**
     * TypedValue scales the value by the screen density, and the int cast truncates. For example,
     * 2dp at density 2.75 gives 5.5, which becomes 5px.
     */
    public static int dp2px(Context context, float dpValue) {
        // 按当前手机的像素密度将dp换算为px
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 为应用广告展示按钮信息
     *
     * @param nativeResponse
     * @param btnInstall
     */
    private void setButton(NativeResponse nativeResponse, Button btnInstall) {
        // App status 0 and 1 each get their own background drawable, and every other status falls
        // back to the third one.
        switch (nativeResponse.getAPPStatus()) {
            case 0:
                btnInstall.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_install_btn));
                break;
            case 1:
                btnInstall.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_btn));
                break;
            default:
                btnInstall.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_detail_btn));
                break;
        }
    }


    /**
     * Chooses one ad mark in this order: the SDK's logo bitmap, then an image loaded from the mark
     * URL, then text. For text, it uses the mark text, then the ad tag, then a fixed default.
     * Exactly one of the logo view and the text view ends up visible. Every layout passed in must
     * contain both views.
     */
    private void renderAdLogoAndTag(NativeResponse nativeResponse, View adView) {
        ImageView ivAdMarkLogo = adView.findViewById(R.id.iv_ad_mark_logo);
        TextView tvAdMarkText = adView.findViewById(R.id.tv_ad_mark_text);
        if (nativeResponse.getAdLogo() != null) {
            ivAdMarkLogo.setVisibility(View.VISIBLE);
            tvAdMarkText.setVisibility(View.GONE);
            ivAdMarkLogo.setImageBitmap(nativeResponse.getAdLogo());
        } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
            ivAdMarkLogo.setVisibility(View.VISIBLE);
            tvAdMarkText.setVisibility(View.GONE);
            Picasso.with(this)
                    .load(nativeResponse.getAdMarkUrl())
                    .into(ivAdMarkLogo);
        } else {
            String adMark = "广告";
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkText())) {
                adMark = nativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(nativeResponse.getAdTag())) {
                // 部份广告源数据会下发"广告标签"字段
                adMark = nativeResponse.getAdTag();
            }
            tvAdMarkText.setVisibility(View.VISIBLE);
            ivAdMarkLogo.setVisibility(View.GONE);
            tvAdMarkText.setText(adMark);
        }
    }
    /**
     * Shows the toast on the Unity activity rather than this one, so the static listener callbacks
     * can call it even when this activity has never been created.
     */
    public static void showTip(String tip) {
        Toast.makeText(UnityPlayerActivity.activity, tip, Toast.LENGTH_SHORT).show();
    }

}
