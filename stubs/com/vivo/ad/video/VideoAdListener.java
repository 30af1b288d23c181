// Stand-in for the vivo ad SDK's rewarded video listener.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String reason);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoCached();

    void onVideoError(String reason);

    void onVideoCloseAfterComplete();

    void onVideoClose(int position);

    void onFrequency();

    void onRequestLimit();

    void onRewardVerify();

    void onNetError(String reason);
}
