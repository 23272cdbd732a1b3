/*
 * Hosts the location screen. On creation it sets the layout, builds an MA with a listener that
 * only logs its callbacks, calls two of its methods, and on a fresh start places a
 * LocationFragment in the container. It also implements the fragment's listener by replacing the
 * container's contents, which is how the full map takes the place of the location screen.
 */
package com.bralevan.currentlocation.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.ihneorpwtt.mhlgjpoqxk212790.AdListener;
import com.ihneorpwtt.mhlgjpoqxk212790.MA;

/**
 * launcher activity for this project.
 *
 */
public class MainActivity extends FragmentActivity implements LocationFragment.OnFragmentInteractionListener {

    /**
     * Null on each new activity instance, so onCreate builds a new one every time it runs.
     */
    private MA ma=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        if(ma==null) {
            ma=new MA(this,adCallbackListener,false);
        }
            ma.callSmartWallAd();
        ma.call360Ad(this,0,false,null);

        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another one would stack a duplicate.
        if (savedInstanceState == null) {

            startFragment(new LocationFragment(),"location");
        }

    }

    /**
     * Each callback only writes to the log and leaves the screen unchanged.
     */
    AdListener adCallbackListener = new AdListener() {
        @Override
        public void onSDKIntegrationError(String message) {

            Log.d("airpush ad listener onSDKIntegrationError- ", "" + message);
        }
        @Override
        public void onSmartWallAdShowing() {
            Log.d("airpush ad listener onSmartWallAdShowing- ", "");
        }
        @Override
        public void onSmartWallAdClosed() {
            Log.d("airpush ad listener onSmartWallAdClosed- ", "");
        }
        @Override
        public void onAdError(String message) {
            Log.d("airpush ad listener onAdError- ", "" + message);
        }
        @Override
        public void onAdCached(AdType adType) {
            Log.d("airpush ad listener onAdCached- ", "");
        }
        @Override
        public void noAdAvailableListener() {
            Log.d("airpush ad listener noAdAvailableListener- ", "");
        }
    };

    @Override
    public void startFragment(Fragment fragment, String fragmentTag) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container, and because nothing is added to
        // the back stack, the back key does not return to it.
        fragmentTransaction.replace(R.id.container, fragment, fragmentTag);

        // commit applies the change later on the main thread and throws IllegalStateException if
        // the activity's state has already been saved.
        fragmentTransaction.commit();
    }

}
