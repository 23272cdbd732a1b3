/*
 * Creates the shared location instance when the application starts, so its client begins
 * connecting early.
 */
package com.bralevan.currentlocation.app;

import android.app.Application;

public class LocationApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        CurrentLocation.getCurrentLocationInstance(this);

    }

}
