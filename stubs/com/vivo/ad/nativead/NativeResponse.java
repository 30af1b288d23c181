// Stand-in for the vivo ad SDK's native ad: the fields are what the ad server sends; a click on a
// registered view goes to the listener of the VivoNativeAd that served the ad.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {

    public int materialMode;
    public int adType;
    public int appStatus;
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imgUrl = new ArrayList<>();
    public int[] imgDimensions = {1, 1};
    public Bitmap adLogo;
    public String adMarkUrl;
    public String adMarkText;
    public String adTag;
    /** Set by the VivoNativeAd that served this ad. */
    public NativeAdListener listener;

    public int getMaterialMode() { return materialMode; }
    public int getAdType() { return adType; }
    public int getAPPStatus() { return appStatus; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getIconUrl() { return iconUrl; }
    public List<String> getImgUrl() { return imgUrl; }
    public int[] getImgDimensions() { return imgDimensions; }
    public Bitmap getAdLogo() { return adLogo; }
    public String getAdMarkUrl() { return adMarkUrl; }
    public String getAdMarkText() { return adMarkText; }
    public String getAdTag() { return adTag; }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             View clickView) {
        registerView(container, logoParams, clickView, null);
    }

    /**
     * This stub ignores logoParams and videoView and only routes clicks on the container and
     * clickView to the listener, unlike the vivo SDK, which also places the ad logo by logoParams.
     */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             View clickView, NativeVideoView videoView) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        };
        container.setOnClickListener(click);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
    }
}
