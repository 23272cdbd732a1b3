/*
 * Shows the device's fix on a full map. Once the host activity is created, it reads the shared
 * CurrentLocation instance, adds a pin marker at that point and moves the camera there at zoom 15.
 */
package com.bralevan.currentlocation.app.map_full;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralevan.currentlocation.app.CurrentLocation;
import com.bralevan.currentlocation.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full screen map, centred on the current location with its marker. Zoom and gestures stay on,
 * for moving around.
 */
public class FullMapViewFragment extends SupportMapFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Before any fix has been read, the instance reports 0, 0, so the pin and camera would
        // then land at that point.
        CurrentLocation currentLocation = CurrentLocation.getCurrentLocationInstance(getActivity());
        LatLng latlng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        GoogleMap googleMap = getMap();
        // If no map is available yet, nothing is drawn and the fix is not shown.
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions().position(latlng).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
        }
    }
}
