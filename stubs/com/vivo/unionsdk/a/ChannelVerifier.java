// Stand-in for vivo's channel verification server: it answers later, on the main looper, with a
// result code and the channel: verified, unless a test sets refuse.
package com.vivo.unionsdk.a;

import android.os.Handler;
import android.os.Looper;

public class ChannelVerifier {

    public static final int RESULT_REFUSED = 1;
    public static boolean refuse;

    static void verify(String packageName, final String channelInfo,
                       final ChannelInfoManager.ChannelVerifyListener listener) {
        final int resultCode = refuse ? RESULT_REFUSED : VerifyResultCallback.RESULT_VERIFIED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(resultCode, channelInfo);
            }
        });
    }
}
