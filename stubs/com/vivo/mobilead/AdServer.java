// Stand-in for the vivo ad SDK's ad server: it serves only the ads put up for a position id, and
// answers later on the main looper, never inside the call.
package com.vivo.mobilead;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {

    private static final Map<String, List<Object>> ADS = new HashMap<>();

    private AdServer() {
    }

    /** Puts up the ads for a position id; with none, the server answers an empty list. */
    public static synchronized void put(String positionId, Object... ads) {
        ADS.put(positionId, Arrays.asList(ads));
    }

    public static synchronized void clear() {
        ADS.clear();
    }

    /** The ads put up for the position id, or null when none were put up. */
    public static synchronized List<Object> fetch(String positionId) {
        return ADS.get(positionId);
    }

    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
