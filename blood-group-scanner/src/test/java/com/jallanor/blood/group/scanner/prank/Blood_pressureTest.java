/*
 * Drives the Blood_pressure activity under Robolectric by sending touch events straight to its
 * scan button and advancing the paused main looper by hand. Each test then reads the result text,
 * the completed image, the vibrator shadow, the shown dialogs and the static count and do_random
 * fields. The helpers touch, hold and scan build one press, hold and release cycle, and every test
 * starts from a fresh activity with count zeroed. The ad classes come from the stubs, so the
 * banner reads "Ad" and the interstitial is loaded at once and opens as a dialog.
 */
package com.jallanor.blood.group.scanner.prank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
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
        // count is static, so a value left by an earlier test in the same class loader would shift
        // which release brings the interstitial; zeroing it makes the third scan() in a test the
        // third release.
        Blood_pressure.count = 0;
        activity = Robolectric.buildActivity(Blood_pressure.class).setup().get();
    }

    private void touch(int action) {
        // The event goes to the scan view itself, so the activity's touch handling runs at once,
        // before this method returns.
        activity.scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void hold(long millis) {
        // Moves the main looper's clock forward and runs every task due in that span; hold(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One full cycle: 300 ms pressed lets the repeating work run a few times, and 100 ms after
     * release lets work posted on release finish.
     */
    private void scan() {
        touch(MotionEvent.ACTION_DOWN);
        hold(300);
        touch(MotionEvent.ACTION_UP);
        hold(100);
    }

    private String result() {
        return activity.show_blood_group.getText().toString();
    }

    private boolean completedShown() {
        Drawable image = activity.complete.getDrawable();
        // getDrawable returns a new Drawable on each call, so identity would never match;
        // drawables from the same resource share a constant state.
        return image != null && image.getConstantState() == activity.getDrawable(R.drawable.completed).getConstantState();
    }

    @Test
    public void openShowsBannerResultButtonImageAndLoadsInterstitial() {
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView2)).getText().toString());
        assertEquals("", result());
        assertEquals("Scan", activity.scan.getText().toString());
        assertFalse(completedShown());
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void holdingScannerVibratesAndChangesGroupUntilRelease() {
        // A first full cycle runs before the press that is measured, so this press is not the
        // activity's first.
        scan();
        touch(MotionEvent.ACTION_DOWN);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("", result());
        assertFalse(completedShown());

        Set<String> shown = new HashSet<>();
        // 20 ticks of 100 ms cover two seconds; each text must be a group and sign such as "AB-",
        // and more than one distinct value proves the text keeps changing while held.
        for (int tick = 0; tick < 20; tick++) {
            hold(100);
            assertTrue(result(), result().matches("(O|A|B|AB)[+-]"));
            shown.add(result());
        }
        assertTrue(shown.size() > 1);

        touch(MotionEvent.ACTION_UP);
        String last = result();
        hold(1000);
        assertEquals(last, result());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(completedShown());
    }

    @Test
    public void everyThirdReleaseShowsInterstitialAndClosingLoadsNext() {
        scan();
        scan();
        assertNull(ShadowDialog.getLatestDialog());
        scan();
        // Only the third release opens a dialog, from the stub show(), which also clears the
        // loaded flag.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.mInterstitialAd.isLoaded());

        ad.dismiss();
        // Dialog runs its dismiss listener through a posted message, so the looper must run before
        // onAdClosed reloads the ad.
        hold(0);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void thirdReleaseWhileInterstitialStillShownSkipsThatTurn() {
        // count goes 1, 2, 3, and the ad shows and count resets; then 1, 2, 3 again, but the
        // never-dismissed ad is not loaded, so no second dialog opens and count still ends at 0.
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
    public void releaseWithNoPressShowsCompletedWithoutCrash() {
        // A release with no press before it leaves the text empty but still shows the completed
        // image.
        touch(MotionEvent.ACTION_UP);
        hold(1000);
        assertEquals("", result());
        assertTrue(completedShown());
    }

    @Test
    public void randIntTakesBothBoundsInclusiveAndRejectsMaxBelowMin() {
        // Equal bounds give that single value, so both ends are inclusive.
        assertEquals(3, Blood_pressure.randInt(3, 3));
        assertThrows(IllegalArgumentException.class, () -> Blood_pressure.randInt(4, 3));
    }
}
