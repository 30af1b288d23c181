// Stand-in for the vivo ad SDK's rewarded video: it loads when the stand-in AdServer has an ad put
// up for its position id, and a shown video plays to its end and closes. Every answer comes later,
// on the main looper; a video shown before it loaded answers onVideoError.
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.AdServer;

import java.util.List;

public class VivoVideoAd {

    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean loaded;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.answerLater(new Runnable() {
            @Override
            public void run() {
                List<Object> ads = AdServer.fetch(params.getPositionId());
                if (ads == null || ads.isEmpty()) {
                    listener.onAdFailed("no ad for " + params.getPositionId());
                    return;
                }
                loaded = true;
                listener.onAdLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAd(Activity activity) {
        final boolean shown = loaded;
        loaded = false;
        AdServer.answerLater(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    listener.onVideoError("video not loaded");
                    return;
                }
                listener.onVideoStart();
                listener.onVideoCompletion();
                listener.onVideoCloseAfterComplete();
            }
        });
    }
}
