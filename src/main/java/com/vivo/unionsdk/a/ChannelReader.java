/*
 * Starts one thread per read. The thread looks up the application's meta-data bundle and passes
 * the vivo_channel string straight to the callback, without moving to another thread. Callers that
 * need the main thread must post the result themselves.
 */
package com.vivo.unionsdk.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.Logger;

/**
 * Reads the channel that the app was packaged with, the manifest meta-data vivo_channel, off the
 * main thread, and hands it, or null when there is none, to the callback on the reader thread.
 */
class ChannelReader {

    private static final String TAG = "ChannelReader";
    private static final String META_CHANNEL = "vivo_channel";

    static void read(final Context context, final ChannelInfoCallback callback) {
        // The thread is named TAG. AppHost.awaitChannelReader finds reader threads by that exact
        // name, so renaming it stops the tests from waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult(readChannel(context));
            }
        }, TAG).start();
    }

    private static String readChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data at all has a null bundle, which is checked here. A bundle
            // without the key gives null from getString.
            return metaData == null ? null : metaData.getString(META_CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(TAG, "read, package not found: " + e.getMessage());
            return null;
        }
    }
}
