/*
 * Drives the launcher activity under Robolectric and checks its screen layout, its banner, its
 * interstitial and rewarded-video ads, and its link opening. The ad classes used here finish each
 * load in a task posted to the main looper, so each test runs that looper with idle() or
 * runOneTask() before checking ad state. Field initialisers build a fresh, fully set-up activity
 * for every test, because JUnit makes a new instance per test method.
 */
package com.pelviza.stackball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * setup() runs create, start and resume but gives the game view no GL surface, so tests that
     * need the game itself call Device.start instead.
     */
    private final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    private final AndroidLauncher app = controller.get();

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private InterstitialAd interstitial() {
        // Reads the launcher's private fields by name, so renaming "inter" or "adMobRew" breaks
        // these helpers.
        return ReflectionHelpers.getField(app, "inter");
    }

    private RewardedVideoAd rewarded() {
        return ReflectionHelpers.getField(app, "adMobRew");
    }

    @Test
    public void launchHoldsTheGameViewThenTheBannerOnceAndTheGameBuildsTheMenu() {
        // Device.start also hands the view its surface, which this test needs for Gdx.app and for
        // drawing a frame.
        AndroidLauncher launched = Device.start(AndroidLauncher.class);
        assertSame(launched, Gdx.app);
        assertTrue((launched.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(((AndroidGraphics) launched.getGraphics()).getView(), launched.layout.getChildAt(0));
        // The banner is added to the layout only after a posted task runs, so its parent is
        // checked after idling.
        idle();
        assertSame(launched.layout, launched.adMob.getParent());
        // A second load followed by idling must still leave exactly two children: the game view
        // and one banner.
        launched.adMob.loadAd(launched.request);
        idle();
        assertEquals(2, launched.layout.getChildCount());
        Device.frames(launched, 1);
        assertEquals("menu", ((StackBall) launched.getApplicationListener()).status);
    }

    @Test
    public void showAdsShowsAndHidesTheBanner() {
        idle();
        app.ShowAds(false);
        idle();
        assertEquals(View.GONE, app.adMob.getVisibility());
        app.ShowAds(true);
        idle();
        assertEquals(View.VISIBLE, app.adMob.getVisibility());
    }

    @Test
    public void interstitialShowsWhenLoadedElseReloadsAndARewardedVideoTakesItsPlace() {
        idle();
        app.ShowAdsInter();
        idle();
        assertFalse(interstitial().isLoaded());
        assertFalse(app.isRewarded());
        app.ShowAdsInter();
        idle();
        assertTrue(app.isRewarded());
        assertTrue(interstitial().isLoaded());
    }

    @Test
    public void rewardedVideoShowsWhenLoadedElseOnlyStartsALoad() {
        idle();
        app.ShowAdsReward();
        app.ShowAdsReward();
        // Runs just the first posted task, so the test can see the state between the two calls'
        // effects.
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(app.isRewarded());
        // This is expected to be false straight after a true read, so reading the flag is expected
        // to clear it.
        assertFalse(app.isRewarded());
        shadowOf(getMainLooper()).runOneTask();
        assertFalse(app.isRewarded());
        assertFalse(rewarded().isLoaded());
        idle();
        assertTrue(rewarded().isLoaded());
        assertFalse(app.isRewarded());
    }

    @Test
    public void openUrlStartsAViewIntentAndTheLifecycleReachesTheBanner() {
        app.openURL("https://example.org/x");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/x"), intent.getData());
        // Runs the rest of the lifecycle so the banner's pause, resume and destroy calls are made
        // without error.
        controller.pause().resume().pause().stop().destroy();
    }
}
