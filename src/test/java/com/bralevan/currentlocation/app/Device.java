package com.bralevan.currentlocation.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The device's part, for the tests and StartApp: its location fix, its geocoder's answer, and
 * waiting for the app's background work as the device's threads would run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Geocoding.class)
public abstract class Device {

    /** The device's geocoding backend: it answers every request with the address list set here. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        static List<Address> answer = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<Address>(answer);
        }
    }

    /** CurrentLocation keeps its state in statics; a new process would start without it. */
    @After
    public void endProcess() throws Exception {
        Field instance = CurrentLocation.class.getDeclaredField("CURRENT_LOCATION_INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        CurrentLocation.latitude = CurrentLocation.longitude = 0;
        Geocoding.answer = new ArrayList<Address>();
    }

    static void setFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Answers geocoding with one address of the given lines; its locality is the last line. */
    static void answer(String country, String... lines) {
        Address address = new Address(Locale.getDefault());
        for (int i = 0; i < lines.length; i++)
            address.setAddressLine(i, lines[i]);
        address.setLocality(lines[lines.length - 1]);
        address.setCountryName(country);
        Geocoding.answer = new ArrayList<Address>();
        Geocoding.answer.add(address);
    }

    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Waits for the app's AsyncTasks and the threads they start, then runs what they posted. */
    static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            finishBackground();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the app's AsyncTasks to finish their background part; what they post stays queued. */
    static void finishBackground() throws Exception {
        FutureTask<Void> queued = new FutureTask<Void>(new Runnable() {
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(10, TimeUnit.SECONDS);
    }
}
