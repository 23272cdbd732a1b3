// Stand-in for Google Play services' LocationRequest: the stand-in client always reads the best fix
// the device has, so the priority asked for changes nothing.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
