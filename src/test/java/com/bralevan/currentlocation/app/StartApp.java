/*
 * Runs the app once from the command line. System properties set the device's fix and geocoder
 * answer, the main activity is launched, and each named view is tapped in turn. After launch and
 * after every tap, it settles the background work and prints the visible texts, the container's
 * fragment, any showing alert and any started intent.
 */
package com.bralevan.currentlocation.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on its Android host, Robolectric, and prints its screen:
 * mvn -q test -Dtest=StartApp -Dlatitude=.. -Dlongitude=.. -Daddress="street|city|country" -Dtap=..
 * Without latitude and longitude the device has no fix; without an address its geocoder finds none.
 * tap names views by id, the app's own or android's (button1, button2 of a showing dialog).
 */
public class StartApp extends Device {

    @Test
    public void start() throws Exception {
        String latitude = System.getProperty("latitude"), longitude = System.getProperty("longitude");
        // A fix is set only when both latitude and longitude are given; a value that is not a
        // number throws NumberFormatException.
        if (latitude != null && longitude != null)
            setFix(Double.parseDouble(latitude), Double.parseDouble(longitude));
        String address = System.getProperty("address");
        if (address != null && !address.isEmpty()) {
            String[] parts = address.split("\\|");
            // Parts are street, city and country, and the city becomes the locality, e.g. Main
            // St|Springfield|USA; fewer than three parts throw ArrayIndexOutOfBoundsException.
            answer(parts[2], parts[0], parts[1]);
        }
        MainActivity activity = launch();
        print(activity, "start");

        String taps = System.getProperty("tap", "");
        // An empty tap property means no taps; names are split on commas and trimmed.
        for (String name : taps.isEmpty() ? new String[0] : taps.split(",")) {
            tap(activity, name.trim());
            settle();
            print(activity, "tap " + name.trim());
        }
    }

    private static void tap(MainActivity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // getIdentifier gives 0 for an unknown name, so the android package is tried next, which
        // resolves names such as button1 and button2.
        if (id == 0)
            id = activity.getResources().getIdentifier(name, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog that holds the id wins over the activity, since the dialog's buttons
        // lie outside the activity's view tree.
        View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null || !view.isShown())
            throw new IllegalArgumentException("no view " + name + " on the screen");
        // As a finger would, the tap reaches the view inside a layout that takes no clicks itself.
        while (view instanceof ViewGroup && !view.hasOnClickListeners() && ((ViewGroup) view).getChildCount() > 0)
            view = ((ViewGroup) view).getChildAt(0);
        view.performClick();
    }

    private static void print(MainActivity activity, String step) {
        System.out.println("== after " + step);
        printTexts(activity.getWindow().getDecorView());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("container: " + (shown == null ? "empty" : shown.getClass().getName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing())
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": "
                    + shadowOf((AlertDialog) dialog).getMessage());
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // intent is printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null)
            System.out.println("started: " + started.getAction());
    }

    private static void printTexts(View view) {
        // Hidden views and their children are skipped; multi-line texts keep a two-space indent on
        // every line.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
