/*
 * Holds a hotspot's id, centre and radius, and tests whether a device location falls inside that
 * circle.
 */
package com.evsanor.pressreader.android.core.mirovik.model;

import android.location.Location;

/**
 * A hotspot's area: a circle of radius metres around a point.
 */
public class HotspotLocation {
    public final String id;
    public final double latitude;
    public final double longitude;
    public final long radius;

    public HotspotLocation(String id, double latitude, double longitude, long radius) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
        // Location.distanceBetween writes the distance in metres into distance[0], and a point
        // exactly on the edge counts as inside.
        return distance[0] <= radius;
    }
}
