// Stand-in for the vivo ad SDK's video activity bridge; the app only declares a field of it.
package com.vivo.ad.video;

public class ActivityBridge {
}
