/*
 * Thin wrapper over the vivo_union_channel preferences file. getInstance builds a new wrapper on
 * every call, but all of them read and write the same file, so a value put through one is seen by
 * the others.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel info and its verify mode, kept in SharedPreferences.
 */
public class ChannelPrefs {

    private static final String NAME = "vivo_union_channel";
    private static final String KEY_CHANNEL_INFO = "channel_info";
    private static final String KEY_VERIFY_MODE = "verify_mode";

    private final SharedPreferences prefs;

    private ChannelPrefs(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ChannelPrefs getInstance(Context context) {
        return new ChannelPrefs(context);
    }

    public String getChannelInfo() {
        // Null until a channel has been put.
        return prefs.getString(KEY_CHANNEL_INFO, null);
    }

    public void putChannelInfo(String channelInfo) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        prefs.edit().putString(KEY_CHANNEL_INFO, channelInfo).apply();
    }

    public int getVerifyMode() {
        // 0 when nothing has stored a mode.
        return prefs.getInt(KEY_VERIFY_MODE, 0);
    }
}
