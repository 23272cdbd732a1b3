/*
 * Holds one shared Play services location client and caches the last known fix. The first call to
 * getCurrentLocationInstance builds the single instance, which creates a high-accuracy request and
 * starts connecting; once connected, onConnected reads the last location into the instance and
 * into the static latitude and longitude. getLatitude and getLongitude return those cached values,
 * so they stay 0.0 until a fix has been read. showSettingsAlert is a separate helper that offers
 * to open the system location settings.
 */
package com.bralevan.currentlocation.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;

public class CurrentLocation implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener{

    /**
     * Replaced on every call to getCurrentLocationInstance, even when the instance already exists,
     * but the location client keeps the context it was built with.
     */
    private static Context context;
    private static CurrentLocation CURRENT_LOCATION_INSTANCE;

    private LocationClient mLocationClient;
    private LocationRequest mLocationRequest;
    private Location currentLocation;
    /**
     * Static copies of the last fix, shared by all callers and kept when a later read returns
     * null.
     */
    public static double latitude,longitude;

        /**
         * The context must be set before the first construction, because init reads it to build
         * the location client.
         */
        public static CurrentLocation getCurrentLocationInstance(Context _context){
        context=_context;
        if(CURRENT_LOCATION_INSTANCE==null)
            CURRENT_LOCATION_INSTANCE = new CurrentLocation();

        return CURRENT_LOCATION_INSTANCE;
    }

    private CurrentLocation(){
        Log.d("inside current location constructor- ",""+mLocationRequest);
        // A new object always has a null request here, so init runs once per instance.
        if(mLocationRequest==null)
      init();

    }

    private void init(){
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // This instance is both the connection and the failure callback, so onConnected and
        // onConnectionFailed arrive here.
        mLocationClient = new LocationClient(context,this,this);

        // The outcome of connecting arrives later, through onConnected or onConnectionFailed.
        if(!mLocationClient.isConnected())
            mLocationClient.connect();
    }

    /*
    * Return available google play services.
    * @return true,if google play service is installed correctly.
    *          false, if service is not intalled or any error occurs.
    */
    private boolean servicesConnected() {

        // Check that Google Play services is available
        int resultCode =
                GooglePlayServicesUtil.
                        isGooglePlayServicesAvailable(context);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            return false;
        }
    }


    /*
    * get current Current location details.
    * @return Lat-long will current location .
    * */

    public Location getLocation(){

        // A fix is read only when Play services reports SUCCESS; otherwise the previously cached
        // Location is returned, which is null before any fix.
        if (servicesConnected()) {

            currentLocation = mLocationClient.getLastLocation();
            // A null last location leaves the static coordinates at their previous values.
            if(currentLocation!=null) {
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
                Log.v("Current Address  inside location- ", latitude + "\t" + longitude);
            }
        }
        return currentLocation;
    }

    /**
     * Prefers the cached Location and falls back to the static value, which is 0.0 when no fix has
     * ever been read.
     */
    public double getLatitude(){
        if(currentLocation!=null)
            latitude = currentLocation.getLatitude();
        return latitude;
    }

    public double getLongitude(){

        if(currentLocation!=null)
            longitude = currentLocation.getLongitude();
        return longitude;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("inside on connected() current location"," OK");
        // Reading the fix as soon as the client connects fills the cache for later getLatitude and
        // getLongitude calls.
        getLocation();
    }

    @Override

    public void onDisconnected() {
        Log.d("inside on onDisconnected() current location"," OK");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("inside on onConnectionFailed() current location"," OK- "+connectionResult.toString());
    }

    /**
     * The context must be an Activity, since it is cast to check isFinishing; no dialog is shown
     * for an activity that is finishing.
     */
    public static void showSettingsAlert(final Context mContext){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Message
        alertDialog.setMessage("Kindly Enable location service provider to get your current place.");

        // On pressing Settings button
        alertDialog.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        if(!((Activity) mContext).isFinishing())
        {
            //show alert
            alertDialog.show();
        }

    }

}
