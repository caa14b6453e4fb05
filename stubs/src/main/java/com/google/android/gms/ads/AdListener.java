// Stand-in for Google's ad SDK: the listener the activities override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
