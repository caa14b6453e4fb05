/*
 * Shows a random kilogram figure that changes every 100 ms while the scan button is held, stopping
 * on release or cancel. The touch listener sets the shared do_random flag and posts RptUpdater
 * runnables to the handler. Each runnable calls do_random() and reposts itself while the flag
 * stays true. Banner and interstitial ads load at creation, and the interstitial is shown on every
 * third release when ready.
 */
package com.jallanor.weight.machine.scanner.prank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Blood_pressure extends Activity {

    /**
     * Static flag shared with every instance; cleared on release or cancel to end the update
     * chain.
     */
    static boolean do_random = false;
    Handler repeatUpdateHandler;
    Button scan;
    TextView show_weight;
    int weight_val;
    Vibrator vibe;
    /**
     * Static, so releases are counted across instances until three are reached.
     */
    static int count = 0;
    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the UI thread's looper, so the runnables can call setText safely on the views.
        repeatUpdateHandler = new Handler();
        setContentView(R.layout.activity_blood_pressure);
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        show_weight = findViewById(R.id.show_weight);

        scan = findViewById(R.id.scan);
        scan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event posts another runnable, and each one keeps rescheduling itself
                // until the flag drops.
                do_random = true;
                repeatUpdateHandler.post(new RptUpdater());

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(500);
                    show_weight.setText("");
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                    count++;
                    // Resets at three whether or not the ad was shown.
                    if(count >= 3) {
                        count = 0;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                    // vibe is only assigned on a press, so a release seen without one leaves it
                    // null.
                    if (vibe != null)
                        vibe.cancel();
                    do_random = false;
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                    do_random = false;
                // Returning true keeps the move and up events of this gesture coming here.
                return true;
            }
        });

    }

    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    class RptUpdater implements Runnable {
        public void run() {
            if (do_random) {
                do_random();
                repeatUpdateHandler.postDelayed(
                        new RptUpdater(), 100);
            }
        }
    }

    public void do_random() {
        // nextInt(41) yields 0 to 40, and adding 45 gives 45 to 85; for example, a draw of 17
        // shows "62kg".
        weight_val = randInt(45, 85);
        show_weight.setText(Integer.toString(weight_val) + "kg");
    }

}
