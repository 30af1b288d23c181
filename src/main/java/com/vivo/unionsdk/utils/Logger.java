/*
 * Writes info-level log lines and prefixes every tag, so a tag of ChannelReader is logged as
 * VivoUnion.ChannelReader.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

public class Logger {

    private static final String PREFIX = "VivoUnion.";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
