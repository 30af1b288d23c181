/*
 * Singleton with no state of its own. Each read goes straight to the setting_sp preferences file,
 * opened through the static activity, so it throws a NullPointerException until the activity's
 * onCreate has run.
 */
package com.util;

import android.content.Context;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The app's settings, kept in SharedPreferences and reached through UnityPlayerActivity.activity.
 */
public class SettingSp {

    private static final String NAME = "setting_sp";
    private static final SettingSp INSTANCE = new SettingSp();

    private SettingSp() {
    }

    public static SettingSp getInstance() {
        return INSTANCE;
    }

    public String getStringValue(String key, String defaultValue) {
        return UnityPlayerActivity.activity.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
