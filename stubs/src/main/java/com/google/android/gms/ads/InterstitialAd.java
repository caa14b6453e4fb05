// Stand-in for Google's ad SDK: with no ad server, an ad is loaded at once and shown as a
// plain full-screen dialog; closing it tells the listener.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Marks the ad loaded at once and ignores the request, where the SDK loads asynchronously and
     * reports back through the listener.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        TextView ad = new TextView(context);
        ad.setText("Ad\n" + adUnitId);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(closed -> adListener.onAdClosed());
        dialog.show();
    }
}
