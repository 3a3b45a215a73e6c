/*
 * Checks MainActivity's banners, interstitial and consent form under Robolectric, with
 * RecordingEngine recording the native calls. Every test launches through
 * RecordingEngine.startAppWithConsent, which clears the banner fields and answers the consent
 * form. Work the app posts to the main looper runs only when Start.idle drains it, so each check
 * after a call waits on idle.
 */
package com.melnovio.gamecherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class AdsTest {

    @Test
    @Config(qualifiers = "w320dp-h470dp-xxhdpi")
    public void consentStartsBothBannersOnATallScreen() {
        RecordingEngine.startAppWithConsent();
        assertTrue(MainActivity.adTop.isShowing());
        assertTrue(MainActivity.adBottom.isShowing());
        // xxhdpi's density is 3, so AdSize.BANNER's 50 dp height comes to the 150 pixels expected.
        assertEquals(150, MainActivity.getAdHeight());
    }

    @Test
    @Config(qualifiers = "w540dp-h900dp-mdpi")
    public void aShortScreenGetsOnlyTheBottomBanner() {
        RecordingEngine.startAppWithConsent();
        assertNull(MainActivity.adTop);
        assertTrue(MainActivity.adBottom.isShowing());
    }

    @Test
    public void aBannerThatLoadsAfterTheGameClosesIsNotShown() {
        ActivityController<MainActivity> app = RecordingEngine.startAppWithConsent();
        MainActivity.connectAdMobBottom();
        // The activity is destroyed before Start.idle, so what the banner request posted runs only
        // after the activity is gone.
        app.pause().stop().destroy();
        Start.idle();
        assertFalse(MainActivity.adBottom.isShowing());
    }

    @Test
    public void hideAndShowTheBottomBanner() {
        RecordingEngine.startAppWithConsent();
        // Visibility is read on the parent of the popup's content, while touchability is read on
        // the popup itself.
        View container = (View) MainActivity.adBottom.getContentView().getParent();

        MainActivity.hideAdMobBottom();
        Start.idle();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(MainActivity.adBottom.isTouchable());

        MainActivity.showAdMobBottom();
        Start.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(MainActivity.adBottom.isTouchable());
    }

    @Test
    public void anInterstitialShowsAndTheNextOneLoads() {
        RecordingEngine.startAppWithConsent();
        MainActivity.connectAdMobInterstitial();
        Start.idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();

        // assertNotSame shows that the second request brings a new dialog rather than the
        // dismissed one.
        MainActivity.connectAdMobInterstitial();
        Start.idle();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gdprIsNeededWhileAFormIsAvailable() {
        // With consentInformation null, isGDPRNeeded answers false rather than throwing.
        ReflectionHelpers.setStaticField(MainActivity.class, "consentInformation", null);
        assertFalse(MainActivity.isGDPRNeeded());

        RecordingEngine.startAppWithConsent();
        assertTrue(MainActivity.isGDPRNeeded());

        MainActivity.showGDPR();
        Start.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
