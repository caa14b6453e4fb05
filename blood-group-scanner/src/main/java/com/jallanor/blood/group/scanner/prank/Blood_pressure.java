/*
 * Shows a rapidly changing random blood-group label while the scan button is held, and marks
 * completion with an image on release. The touch listener raises the shared do_random flag and
 * posts RptUpdater runnables to repeatUpdateHandler. Each runnable calls do_random() and reposts
 * itself every 100 ms until release or cancel clears the flag. A banner ad loads at creation, and
 * an interstitial is shown on every third release if one is loaded.
 */
package com.jallanor.blood.group.scanner.prank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Blood_pressure extends Activity {

    /**
     * Static, so it is shared by every instance; the touch listener writes it and each RptUpdater
     * reads it to decide whether to reschedule.
     */
    static boolean do_random = false;
    Handler repeatUpdateHandler;
    Button scan;
    TextView show_blood_group;
    int blood_group_val;
    Vibrator vibe;
    /**
     * Static release counter that survives across instances of the activity.
     */
    static int count = 0;
    ImageView complete;
    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the UI thread, so posted runnables run there and may update the views
        // directly.
        repeatUpdateHandler = new Handler();
        setContentView(R.layout.activity_blood_pressure);
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        complete = findViewById(R.id.complete);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));

        // Reloads after each close so the next third release can find an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        show_blood_group = findViewById(R.id.blood_ans);

        scan = findViewById(R.id.scanner);
        scan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set and posted on every touch event, moves included; on release the flag is
                // cleared before the posted runnable runs, so that runnable exits at once.
                do_random = true;
                repeatUpdateHandler.post(new RptUpdater());

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    complete.setImageBitmap(null);
                    vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(500);
                    show_blood_group.setText("");
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    count++;
                    // The count resets even when no ad is loaded, so the third release skips the
                    // ad if it is not ready and counting starts over.
                    if(count >= 3) {
                        count = 0;
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                    if (vibe != null)
                        vibe.cancel();

                    complete.setImageDrawable(getResources().getDrawable(R.drawable.completed));

                    do_random = false;
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                    do_random = false;
                // Consuming the event keeps later move and up events coming to this listener.
                return true;
            }
        });
    }

    /**
     * For (1, 8), nextInt(8) yields 0 to 7, and adding 1 gives 1 to 8.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Each run picks a new value and posts a fresh instance 100 ms later, giving about ten changes
     * a second while the flag is true.
     */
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
        // Values 1 to 8 map one-to-one onto the eight labels below.
        blood_group_val = randInt(1, 8);
        if (blood_group_val == 1)
            show_blood_group.setText("O+");
        else if (blood_group_val == 2)
            show_blood_group.setText("O-");
        else if (blood_group_val == 3)
            show_blood_group.setText("A+");
        else if (blood_group_val == 4)
            show_blood_group.setText("A-");
        else if (blood_group_val == 5)
            show_blood_group.setText("B+");
        else if (blood_group_val == 6)
            show_blood_group.setText("B-");
        else if (blood_group_val == 7)
            show_blood_group.setText("AB+");
        else if (blood_group_val == 8)
            show_blood_group.setText("AB-");
        else
            show_blood_group.setText("A+");
    }

}
