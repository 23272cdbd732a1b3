/*
 * Shows the device's position as coordinates, a geocoded address, a small map and a
 * location-targeted banner. Once the activity is created, getCurrentLocation geocodes the shared
 * CurrentLocation fix in a background task. Its onPostExecute stores the address list, warns when
 * there is no fix, and on success builds the map and the banner. The buttons read the shared
 * coordinates and the stored address list, and refresh starts the geocoding again. A tap on the
 * map or on its marker asks the hosting activity, through OnFragmentInteractionListener, to show
 * the full-screen map.
 */
package com.bralevan.currentlocation.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.currentlocation.app.map_full.FullMapViewFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LocationFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LocationFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class LocationFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView latitudeTxt,longitudeTxt,addressTxt;
    private Button addressBtn,refreshBtn;
    private AdView adView;

    private CurrentLocation currentLocation;
    /**
     * Result of the last finished geocoding; while it is null, getAddress shows the no-address
     * text.
     */
    private List<Address> addresses=null;
    /**
     * Created once by createMap and reused on every refresh; torn down and cleared in onDestroy.
     */
    private SupportMapFragment mapFragment=null;
    private OnFragmentInteractionListener mListener;

    /**
     * Bound to the looper of the thread that constructs the fragment; createGoogleMap posts to it
     * so that the map is built on that thread.
     */
    private Handler handler= new Handler();

    public LocationFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocationFragment.
     */


    public static LocationFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle, which the framework keeps when it recreates
        // the fragment.
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("Inside blank fragment"," level 1");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("current location","level 3");
        // Runs after onCreateView, so initView has already bound the views and the currentLocation
        // field that the task's results use.
        getCurrentLocation();
        Log.d("current location","level 4");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnFragmentInteractionListener, because the map taps call it to
        // open the full map; any other host fails at once with a ClassCastException that names the
        // activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public void onPause() {

        // The banner is paused before super.onPause, the reverse of the order in onResume.
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();

        // Tears down the nested map's view and drops the reference, so a later createMap would
        // build a new map fragment.
        if(mapFragment!=null) {
            mapFragment.onDestroyView();
            mapFragment = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.location_layout, container, false);
        // initView must run before the view is returned, since later callbacks use the fields it
        // binds.
        initView(view);

        return view;
    }

    private void initView(View view){

        latitudeTxt=view.findViewById(R.id.location_latitude_txt);
        longitudeTxt=view.findViewById(R.id.location_longitude_txt);
        addressBtn=view.findViewById(R.id.location_address_btn);
        refreshBtn=view.findViewById(R.id.location_refresh_btn);
        addressTxt=view.findViewById(R.id.location_address_txt);
        adView=view.findViewById(R.id.location_adView);

        // Gets the shared singleton; this call also replaces its stored context with this
        // activity.
        currentLocation=CurrentLocation.getCurrentLocationInstance(getActivity());

        Log.d("current location latitude","level 1- "+currentLocation.getLatitude());

        // These first listeners work before any geocoding has finished; getAddress then returns
        // the no-address text because addresses is still null.
        addressBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Log.d("current location","level 2");
                latitudeTxt.setText(""+currentLocation.getLatitude());
                longitudeTxt.setText(""+ currentLocation.getLongitude());
                addressTxt.setText(getAddress());
                // Refresh stays hidden until the address has been shown once.
                refreshBtn.setVisibility(View.VISIBLE);
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The geocoding runs asynchronously, so the address set just below comes from the
                // previous lookup, and the coordinates are the values already cached in
                // CurrentLocation.
                getCurrentLocation();
                latitudeTxt.setText(""+currentLocation.getLatitude());
                longitudeTxt.setText(""+currentLocation.getLongitude());
                addressTxt.setText(getAddress());
            }
        });
    }

    private void getCurrentLocation(){
        Log.d("current location","level 5");
        // Takes no parameters and reports no progress; the Boolean result tells onPostExecute
        // whether the geocoder returned a list.
        AsyncTask<Void, Void, Boolean> checkLocations= new AsyncTask<Void, Void, Boolean>() {

            // The list is handed to addresses only in onPostExecute, so the UI keeps the held list
            // until this geocoding finishes.
            private List<Address> geocoded = addresses;

            @Override
            protected Boolean doInBackground(Void... unused) {

                Log.d("current location","level 6");

                // A geocoder is built for each run with the default locale, so the address text
                // follows the device language.
                Geocoder geocoder=new Geocoder(getActivity(), Locale.getDefault());

                Log.d("current location","level 7");
                try {
                    Log.d("current location","level 8");
                    // Asks for at most one address at the cached coordinates, which are 0.0, 0.0
                    // if no fix has been read; any exception is caught below and leaves geocoded
                    // at its previous value.
                    geocoded = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);

                    Log.v("Current Address :: ", geocoded+"\n");

                    Log.d("current location","level 1 , lat - "+ currentLocation.getLatitude());

                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.d("current location","level 9");

                // True whenever the geocoder returned a list, even an empty one; getAddress
                // handles the empty case on its own.
                if (geocoded!=null){
                    Log.d("current location","level 10");
                    return true;
                }else {

                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean gotAddresses) {
                // Stored before the isAdded check, so the newest list is kept even when the screen
                // is gone.
                addresses = geocoded;

                // A fragment detached meanwhile (rotated, or replaced by the full map) has no
                // activity left to show the result in.
                if (!isAdded())
                    return;

                // getLocation reads the last fix from the client again; null means no fix, and the
                // user is offered the location settings.
                if(currentLocation.getLocation()==null)
                    showSettingsAlert(getActivity());

                Log.d("current location","level 11");
                // The map and the banner are built only after a lookup that returned a list;
                // otherwise the earlier ones and the current listeners stay as they are.
                if (gotAddresses){
                    Log.d("current location","level 12");
                    createGoogleMap();
                    createAdMob(currentLocation.getLocation());
                    // These listeners replace the ones set in initView and behave the same way.
                    addressBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            latitudeTxt.setText(""+currentLocation.getLatitude());
                            longitudeTxt.setText(""+currentLocation.getLongitude());
                            addressTxt.setText(getAddress());
                            refreshBtn.setVisibility(View.VISIBLE);
                        }
                    });

                    refreshBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCurrentLocation();
                            latitudeTxt.setText(""+ currentLocation.getLatitude());
                            longitudeTxt.setText(""+ currentLocation.getLongitude());
                            addressTxt.setText(getAddress());
                        }
                    });
                }

            }
        };

        // geocode the current location in the background.
        checkLocations.execute((Void) null);
    }

    /**
     * The fix is attached to the ad request so the banner can be targeted by place.
     */
    private void createAdMob(Location location){
        AdRequest adRequest = new AdRequest.Builder()
                .setLocation(location)
                .build();

        adView.loadAd(adRequest);
    }

    /*
   * create address string from Address class fetched by location details.
   * @return address string.
   * */
    private String getAddress(){

        // Only the first result is used; the list holds at most one entry because the lookup asks
        // for one.
        if (addresses != null && addresses.size() > 0) {
            Address addressObj = addresses.get(0);

            // The first address line is used only when getMaxAddressLineIndex is 0 or more; for an
            // Address with no lines it is -1, and that field is empty. Locality and country name
            // are passed on as they are returned.
            return getString(R.string.address_output_string,
                    addressObj.getMaxAddressLineIndex() >= 0 ? addressObj
                            .getAddressLine(0) : "", addressObj.getLocality(),
                    addressObj.getCountryName());

        } else {
            return getString(R.string.no_address_found);
        }

    }

    private void createGoogleMap(){

        // The new thread only posts createMap to the handler, so the map is built on the handler's
        // thread once the current work on it has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("current location", "level 13");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        createMap();
                    }
                });
            }
        }).start();
    }

    /*
    * create google map at the current location.
    * click on map- to get full screen map and
    * click on marker will launch full screen map for navigation.
    * */
    private void createMap(){
        Log.d("current location","level 14"+currentLocation.getLatitude());
        LatLng latlng= new LatLng(
                currentLocation.getLatitude(), currentLocation.getLongitude());

        // The map fragment is added only once; commitAllowingStateLoss lets the commit go through
        // even after the activity's state was saved, and executePendingTransactions attaches it
        // before getMap is called below.
        if(mapFragment== null){
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mapLayout,mapFragment);
            fragmentTransaction.commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }

        Log.d("current location","level 15");
        // getMap can return null while the map is not ready, and then nothing is drawn this time.
        GoogleMap googleMap =mapFragment.getMap();

        if (googleMap != null) {

            Log.d("current location","level 16");
            // A refresh reuses the map, so the marker of the previous fix is cleared first.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(latlng).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
            // Zoom level 15 centres a street-level view on the fix; scrolling and zooming are then
            // turned off, so the small map stays still and a tap opens the full map instead.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);

            // A tap on the map or on the marker asks the host to replace this fragment with a new
            // full map under the tag fullMap.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    Log.d("current location","level 17");
                    mListener.startFragment(new FullMapViewFragment(), "fullMap");
                }
            });

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    mListener.startFragment(new FullMapViewFragment(),"fullMap");
                    // Returning true consumes the tap, so the default marker behaviour does not
                    // run.
                    return true;
                }
            });
        }
    }


    /**
     * Builds a dialog like CurrentLocation.showSettingsAlert, adding a title and a different
     * message; the context must be an Activity for the isFinishing cast.
     */
    private void showSettingsAlert(final Context mContext){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("Location Services");

        // Setting Dialog Message
        alertDialog.setMessage("Kindly enable Location Services & Restart your device.");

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


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */

    public interface OnFragmentInteractionListener {
        /**
         * Implementations show the given fragment under the given tag; MainActivity does so by
         * replacing the contents of its container.
         */
        public void startFragment(Fragment fragment, String fragmentTag);
    }

}
