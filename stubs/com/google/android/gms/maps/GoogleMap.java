// Stand-in for Google Maps' GoogleMap. No map is drawn: its view is a plain TextView that states
// where the camera is, the controls and where each marker stands. A tap on the view is a tap on the
// map at the camera's target; a marker's line can be tapped as the marker.
package com.google.android.gms.maps;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings(this);
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(TextView view) {
        this.view = view;
        view.setMovementMethod(LinkMovementMethod.getInstance());
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void clear() {
        markers.clear();
        show();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        show();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this stub, a tap anywhere on the view reports the camera's target, whereas
                // the real map reports the point that was tapped.
                listener.onMapClick(target);
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void show() {
        SpannableStringBuilder text = new SpannableStringBuilder("camera at " + target + ", zoom " + zoom
                + "\nzoom controls " + onOff(uiSettings.zoomControls) + ", scroll gestures "
                + onOff(uiSettings.scrollGestures) + ", zoom gestures " + onOff(uiSettings.zoomGestures));
        for (final Marker marker : markers) {
            text.append('\n');
            int start = text.length();
            text.append(marker.toString());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (markerClickListener != null)
                        markerClickListener.onMarkerClick(marker);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }
}
