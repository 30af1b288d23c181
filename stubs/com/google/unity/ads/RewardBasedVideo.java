// Stand-in for the game script's reward callback: it counts the rewards granted.
package com.google.unity.ads;

public class RewardBasedVideo {

    public static int rewardsGranted;

    public static void success() {
        rewardsGranted++;
    }
}
