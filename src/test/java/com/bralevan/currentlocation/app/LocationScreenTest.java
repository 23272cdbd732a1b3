/*
 * Drives the location screen on the simulated device: launching with or without a fix, the address
 * and refresh buttons, the small and full maps (read through the stub map's text view), the ad
 * view's lifecycle calls, and the check that the host implements the fragment's listener. Each
 * test sets the fix and geocoder answer first, then launches and settles, so background work and
 * posted callbacks have run before it taps or asserts.
 */
package com.bralevan.currentlocation.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevan.currentlocation.app.map_full.FullMapViewFragment;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class LocationScreenTest extends Device {

    /**
     * Text the stub map prints for its camera after moving to the Paris fix; zoom prints as a
     * float, so 15 appears as 15.0.
     */
    private static final String PARIS_MAP = "camera at 48.8584, 2.2945, zoom 15.0";

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes that the map fragment's root view holds the map's TextView as its first child.
     */
    private static TextView mapView(Fragment map) {
        return (TextView) ((ViewGroup) map.getView()).getChildAt(0);
    }

    /**
     * Collects only the messages logged under the given tag, in order, so a test can compare whole
     * call sequences.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void launchReadsTheFixAndShowsTheLocationScreen() throws Exception {
        setFix(48.8584, 2.2945);
        shadowOf(Looper.getMainLooper()).idle();
        // The static latitude is expected to hold the fix once the main looper has idled, before
        // any activity is launched.
        assertEquals(48.8584, CurrentLocation.latitude, 0);

        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LocationFragment);
        // Exactly one entry under the ad listener's tag is expected per launch; the tag is matched
        // as written, trailing space included.
        assertEquals(1, ShadowLog.getLogsForTag("airpush ad listener noAdAvailableListener- ").size());
        // The ad request must carry the location whose text matches what
        // CurrentLocation.getLocation gives, as the AdView stub logs it.
        assertTrue(logs("AdView").contains("loadAd at " + CurrentLocation.getCurrentLocationInstance(activity).getLocation()));
    }

    @Test
    public void addressTapShowsTheFixAndTheFirstAddress() throws Exception {
        setFix(48.8584, 2.2945);
        answer("France", "Champ de Mars", "Paris");
        MainActivity activity = launch();
        // Refresh stays hidden until the first address tap has shown a result.
        assertEquals(View.GONE, activity.findViewById(R.id.location_refresh_btn).getVisibility());

        activity.findViewById(R.id.location_address_btn).performClick();
        assertEquals("48.8584", text(activity, R.id.location_latitude_txt));
        assertEquals("2.2945", text(activity, R.id.location_longitude_txt));
        // The address text joins the first address line, the locality and the country: Champ de
        // Mars, Paris, France.
        assertEquals("Champ de Mars, Paris, France", text(activity, R.id.location_address_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_refresh_btn).getVisibility());
    }

    @Test
    public void addressTextKeepsASingleLineAndSaysWhenThereIsNone() throws Exception {
        setFix(48.8584, 2.2945);
        answer("France", "Paris");
        MainActivity activity = launch();
        activity.findViewById(R.id.location_address_btn).performClick();
        // With a single line, the locality repeats it: line Paris, locality Paris and country
        // France give Paris, Paris, France.
        assertEquals("Paris, Paris, France", text(activity, R.id.location_address_txt));

        // An empty geocoder answer, read by a refresh and settle, makes the next address tap show
        // the no_address_found string.
        Geocoding.answer.clear();
        activity.findViewById(R.id.location_refresh_btn).performClick();
        settle();
        activity.findViewById(R.id.location_address_btn).performClick();
        assertEquals(activity.getString(R.string.no_address_found), text(activity, R.id.location_address_txt));
    }

    @Test
    public void refreshShowsHeldValuesThenTheNextAddressTapShowsNewOnes() throws Exception {
        setFix(48.8584, 2.2945);
        answer("France", "Champ de Mars", "Paris");
        MainActivity activity = launch();
        activity.findViewById(R.id.location_address_btn).performClick();

        setFix(51.5007, -0.1246);
        answer("United Kingdom", "Westminster", "London");
        activity.findViewById(R.id.location_refresh_btn).performClick();
        // Right after refresh, the screen still holds the old fix and address; the new ones appear
        // only after the background work settles and the address button is tapped again.
        assertEquals("48.8584", text(activity, R.id.location_latitude_txt));
        assertEquals("Champ de Mars, Paris, France", text(activity, R.id.location_address_txt));

        settle();
        activity.findViewById(R.id.location_address_btn).performClick();
        assertEquals("51.5007", text(activity, R.id.location_latitude_txt));
        assertEquals("-0.1246", text(activity, R.id.location_longitude_txt));
        assertEquals("Westminster, London, United Kingdom", text(activity, R.id.location_address_txt));
    }

    @Test
    public void withoutAFixTheDialogOpensSettingsOrCloses() throws Exception {
        MainActivity activity = launch();
        // Launching without a fix shows the Location Services dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location Services", shadowOf(dialog).getTitle());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());

        // Address and refresh taps without a fix bring the dialog back; its negative button closes
        // it.
        activity.findViewById(R.id.location_address_btn).performClick();
        activity.findViewById(R.id.location_refresh_btn).performClick();
        settle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void smallMapTapOpensTheFullMapAtTheFix() throws Exception {
        setFix(48.8584, 2.2945);
        MainActivity activity = launch();
        SupportMapFragment small = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapLayout);
        String shown = mapView(small).getText().toString();
        // The small map has its controls and gestures off, and its last line is a pin marker at
        // the fix, ending with the pin drawable's id in hex.
        assertTrue(shown, shown.startsWith(PARIS_MAP + "\nzoom controls off, scroll gestures off, zoom gestures off"));
        assertTrue(shown, shown.endsWith("marker at 48.8584, 2.2945 with icon #" + Integer.toHexString(R.drawable.map_pin)));

        // Tapping the small map puts the full map in the container, with controls and gestures on
        // and the same camera and pin.
        mapView(small).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FullMapViewFragment full = (FullMapViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        String fullShown = mapView(full).getText().toString();
        assertTrue(fullShown, fullShown.startsWith(PARIS_MAP + "\nzoom controls on, scroll gestures on, zoom gestures on"));
        assertTrue(fullShown, fullShown.endsWith("marker at 48.8584, 2.2945 with icon #" + Integer.toHexString(R.drawable.map_pin)));
        // After the switch, the small map fragment gives null from getMap.
        assertNull(small.getMap());
    }

    @Test
    public void aMapTapDuringARefreshLeavesTheFullMapShown() throws Exception {
        setFix(48.8584, 2.2945);
        MainActivity activity = launch();
        activity.findViewById(R.id.location_address_btn).performClick();
        activity.findViewById(R.id.location_refresh_btn).performClick();
        // finishBackground ends the refresh's background part while its posted result stays
        // queued, so the map tap below lands between the two.
        finishBackground();
        mapView(activity.getSupportFragmentManager().findFragmentById(R.id.mapLayout)).performClick();
        // The full map must still be in the container after the refresh's queued result has run.
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FullMapViewFragment);
    }

    @Test
    public void markerTapOpensTheFullMap() throws Exception {
        setFix(48.8584, 2.2945);
        MainActivity activity = launch();
        TextView small = mapView(activity.getSupportFragmentManager().findFragmentById(R.id.mapLayout));
        Spanned shown = (Spanned) small.getText();
        // The first clickable span in the map text is the pin marker's line; clicking it stands
        // for a marker tap.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(small);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FullMapViewFragment);
    }

    @Test
    public void adViewFollowsTheFragmentsLifecycle() throws Exception {
        setFix(48.8584, 2.2945);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ShadowLog.clear();
        // stop logs nothing: the ad view is expected to see only pause, resume, pause and destroy.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "pause", "destroy"), logs("AdView"));
    }

    @Test
    public void aHostWithoutTheListenerIsRefused() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            // Adding the fragment to a plain FragmentActivity must fail on attach with a
            // ClassCastException that names the host.
            host.getSupportFragmentManager().beginTransaction().add(new LocationFragment(), "location").commit();
            host.getSupportFragmentManager().executePendingTransactions();
            fail();
        } catch (ClassCastException e) {
            assertEquals(host + " must implement OnFragmentInteractionListener", e.getMessage());
        }
    }

    @Test
    public void fbCheckInOpensFromAnIntent() {
        // The FBCheckIn activity must resolve by its explicit class name in the app's package.
        Intent intent = new Intent().setClassName("com.bralevan.currentlocation.app", FBCheckIn.class.getName());
        assertEquals(FBCheckIn.class.getName(), Robolectric.buildActivity(FBCheckIn.class, intent).setup().get()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }
}
