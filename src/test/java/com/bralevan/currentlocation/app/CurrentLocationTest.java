/*
 * Checks CurrentLocation against the simulated device. There is one shared instance per process;
 * it reports 0, 0 until a fix is read, and the fix after getLocation. It also checks the
 * location-settings dialog: its positive button opens the system settings, its negative button
 * closes it, and it is not shown over a finishing activity.
 */
package com.bralevan.currentlocation.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CurrentLocationTest extends Device {

    @Test
    public void oneInstanceGivesZeroBeforeAFixThenTheFix() {
        CurrentLocation location = CurrentLocation.getCurrentLocationInstance(RuntimeEnvironment.getApplication());
        // Idling the main looper first runs whatever the new instance posted there, so the zeros
        // are checked after that work and not before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.0, location.getLatitude(), 0);
        assertEquals(0.0, location.getLongitude(), 0);

        setFix(-33.8568, 151.2153);
        // A second lookup must return the same object even after the fix changes; getLocation then
        // rereads the fix, here -33.8568, 151.2153.
        assertSame(location, CurrentLocation.getCurrentLocationInstance(RuntimeEnvironment.getApplication()));
        location.getLocation();
        assertEquals(-33.8568, location.getLatitude(), 0);
        assertEquals(151.2153, location.getLongitude(), 0);
    }

    @Test
    public void settingsAlertOffersSettingsAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CurrentLocation.showSettingsAlert(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Kindly Enable location service provider to get your current place.", shadowOf(dialog).getMessage());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's work is posted to the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        CurrentLocation.showSettingsAlert(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noSettingsAlertForAFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        CurrentLocation.showSettingsAlert(activity);
        // Robolectric resets its dialog record between tests, so null here means this call showed
        // no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
