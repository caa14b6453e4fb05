/*
 * Drives the weight activity under Robolectric with the same cycle of a press on the scan button,
 * a hand-advanced main looper and a release. It checks the weight text, the vibrator shadow, the
 * shown dialogs and the static count and do_random fields. Each test zeroes count before building
 * a fresh activity, and the stub ad classes make the banner read "Ad" and show the interstitial as
 * a dialog.
 */
package com.jallanor.weight.machine.scanner.prank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Blood_pressureTest {

    private Blood_pressure activity;

    @Before
    public void open() {
        // count is static and decides which release shows the interstitial, so it is zeroed before
        // each fresh activity is built.
        Blood_pressure.count = 0;
        activity = Robolectric.buildActivity(Blood_pressure.class).setup().get();
    }

    private void touch(int action) {
        activity.scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void hold(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One press and release: 300 ms held lets the repeating update run, and 100 ms after release
     * lets posted work finish.
     */
    private void scan() {
        touch(MotionEvent.ACTION_DOWN);
        hold(300);
        touch(MotionEvent.ACTION_UP);
        hold(100);
    }

    private String weight() {
        return activity.show_weight.getText().toString();
    }

    @Test
    public void openShowsBannerResultButtonAndLoadsInterstitial() {
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView2)).getText().toString());
        assertEquals("", weight());
        assertEquals("Scan", activity.scan.getText().toString());
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void holdingScanVibratesAndChangesWeightUntilRelease() {
        scan();
        touch(MotionEvent.ACTION_DOWN);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // The press starts a 500 ms vibration at once, while the weight text is still empty until
        // the first tick.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("", weight());

        Set<String> shown = new HashSet<>();
        for (int tick = 0; tick < 20; tick++) {
            hold(100);
            // The pattern takes 45 to 85 kg only; for example, "52kg" matches and "86kg" or "44kg"
            // do not.
            assertTrue(weight(), weight().matches("(4[5-9]|[5-7]\\d|8[0-5])kg"));
            shown.add(weight());
        }
        assertTrue(shown.size() > 1);

        // After release the last weight must stay put for a full second and the vibration must
        // have stopped.
        touch(MotionEvent.ACTION_UP);
        String last = weight();
        hold(1000);
        assertEquals(last, weight());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void everyThirdReleaseShowsInterstitialAndClosingLoadsNext() {
        scan();
        scan();
        assertNull(ShadowDialog.getLatestDialog());
        scan();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.mInterstitialAd.isLoaded());

        // The dismiss listener runs from a posted message, so hold(0) is needed before onAdClosed
        // reloads the ad.
        ad.dismiss();
        hold(0);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void thirdReleaseWhileInterstitialStillShownSkipsThatTurn() {
        // Releases 1 to 3 show the ad and reset count; releases 4 to 6 reach three again, but the
        // ad shown earlier is still not loaded, so only one dialog appears and count ends at 0.
        for (int release = 0; release < 6; release++) {
            scan();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, Blood_pressure.count);
    }

    @Test
    public void cancelledTouchStopsChanging() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_CANCEL);
        assertFalse(Blood_pressure.do_random);
    }

    @Test
    public void releaseWithNoPressDoesNotCrash() {
        // A release with no press still counts, so count goes from 0 to 1 while the text stays
        // empty.
        touch(MotionEvent.ACTION_UP);
        hold(1000);
        assertEquals("", weight());
        assertEquals(1, Blood_pressure.count);
    }
}
