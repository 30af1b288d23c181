/*
 * Loads the asset config.properties into a Properties object when it is built and answers lookups
 * from it. Every from() call builds a fresh instance and reads the asset again.
 */
package com.util;

import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ad position ids, read from the config file shipped in the app's assets.
 */
public class FileUtil {

    private static final String CONFIG = "config.properties";

    private final Properties config = new Properties();

    private FileUtil() {
        // Needs UnityPlayerActivity.activity to be set, so this only works after the activity's
        // onCreate. A missing or unreadable asset becomes an IllegalStateException.
        try (InputStream in = UnityPlayerActivity.activity.getAssets().open(CONFIG)) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + CONFIG, e);
        }
    }

    public static FileUtil from() {
        return new FileUtil();
    }

    public String getRewardVideoId() {
        // Null when the file has no reward_video_id key.
        return config.getProperty("reward_video_id");
    }
}
