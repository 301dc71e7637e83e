/*
 * Times Splash_Activity on Robolectric's paused main looper. Each case first advances to 5999 ms
 * after the activity is built and checks that nothing has started and the splash is not finishing.
 * Without a queued ad, one more millisecond opens HomeActivity. When FullscreenAd or
 * InterstitialAd is told to fill its next load, the next due task starts nothing and leaves the
 * splash open; home opens only once the looper is drained.
 */
package com.seldemex.body_shap_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.ads.InterstitialAd;

import lib.services.mobile.client.ads.interstitial.FullscreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

// Splash: after 6 s home opens at once, or a ready ad is shown and its closing opens home.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashGoesHomeAfterSixSecondsWithoutAd() {
        Splash_Activity splash = justBeforeSixSeconds();
        // One more millisecond reaches the 6000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertHome(splash);
    }

    @Test
    public void splashShowsFullscreenAdThenGoesHome() {
        FullscreenAd.fillNextLoad();
        adThenHome();
    }

    @Test
    public void splashShowsAudienceAdThenGoesHome() {
        InterstitialAd.fillNextLoad();
        adThenHome();
    }

    private void adThenHome() {
        Splash_Activity splash = justBeforeSixSeconds();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // runOneTask runs only the next due task, so the splash must still be open at this point.
        looper.runOneTask();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        looper.idle();
        assertHome(splash);
    }

    private Splash_Activity justBeforeSixSeconds() {
        // The start time is read before the build, so clock time spent during setup counts toward
        // the six seconds.
        long t0 = SystemClock.uptimeMillis();
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // The remaining time is t0 + 5999 minus the current uptime. For example, if setup took 40
        // ms, this idles for 5959 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 5999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        return splash;
    }

    private void assertHome(Splash_Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
