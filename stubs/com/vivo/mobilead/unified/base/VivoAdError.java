// Stand-in for the vivo ad SDK's media error.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
}
