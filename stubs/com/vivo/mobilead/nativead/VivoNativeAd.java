// Stand-in for the vivo ad SDK's native ad loader: it asks the stand-in AdServer for the ads put up
// for its position id and answers the listener later, on the main looper.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.AdServer;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.answerLater(new Runnable() {
            @Override
            public void run() {
                List<Object> ads = AdServer.fetch(params.getPositionId());
                if (ads == null) {
                    listener.onNoAD(new AdError(AdError.NO_AD, "no ad for " + params.getPositionId()));
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (Object ad : ads) {
                    NativeResponse response = (NativeResponse) ad;
                    response.listener = listener;
                    responses.add(response);
                }
                listener.onADLoaded(responses);
            }
        });
    }
}
