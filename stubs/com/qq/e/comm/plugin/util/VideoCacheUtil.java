// Stand-in for the other ad SDK's video cache: a video's cached file lies in cacheDir under a name
// made from its url.
package com.qq.e.comm.plugin.util;

import java.io.File;

public class VideoCacheUtil {

    public static File cacheDir = new File(System.getProperty("java.io.tmpdir"), "video_cache");

    /** Where the video of the url is cached once downloaded. */
    public static File fileFor(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    /** The cached file of the url's video, or null when none is cached. */
    public static File getCachedFile(String url) {
        if (url == null) {
            return null;
        }
        File file = fileFor(url);
        return file.exists() ? file : null;
    }
}
