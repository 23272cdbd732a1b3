// Stand-in for Google Maps' Marker: a marker that the map shows.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "marker at " + options.position
                + (options.icon == null ? "" : " with icon #" + Integer.toHexString(options.icon.resourceId));
    }
}
