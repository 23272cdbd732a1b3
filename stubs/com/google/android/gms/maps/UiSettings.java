// Stand-in for Google Maps' UiSettings: the map's controls and gestures, all on at first.
package com.google.android.gms.maps;

public final class UiSettings {

    private final GoogleMap map;
    boolean zoomControls = true, scrollGestures = true, zoomGestures = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        map.show();
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        map.show();
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        map.show();
    }
}
