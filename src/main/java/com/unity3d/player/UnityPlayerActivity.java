/*
 * Launcher activity that, on creation, puts itself in the static activity field and then starts
 * the channel manager with itself as context. Code that reads that field needs onCreate to have
 * run first.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.a.ChannelInfoManager;

/**
 * The app's launcher activity, as the engine's export holds it. The game runs in it, and the ad
 * classes in com.sdk.maneger act on it through the static activity field.
 */
public class UnityPlayerActivity extends Activity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ChannelInfoManager.getInstance().init(this);
    }
}
