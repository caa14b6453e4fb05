// Stand-in for Google's ad SDK, which no registry we reach serves: the listener the activities override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
