// Ad-service stand-in: the listener an ad reports to. The stand-in never fills an ad, so
// onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
