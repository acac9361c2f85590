package com.evsanor.pressreader.android.cyvevan.model;

import android.location.Location;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

/**
 * One hotspot as the hotspot screen shows it. active: the device is in the hotspot's area;
 * isRestrictedArea: it is there but the hotspot grants this reader no access. distance is in
 * metres from the device, 0 while the device's location is unknown. Hotspots are equal by id.
 */
public class HotSpotInfoMarker {
    public final String id;
    public final double latitude;
    public final double longitude;
    public String title;
    public String address;
    public String contact;
    public String url;
    public String description;
    public long distance;
    public boolean active;
    public boolean isRestrictedArea;

    public HotSpotInfoMarker(HotspotLocation location, Location device, boolean unavailable) {
        this.id = location.id;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.title = location.id;
        if (device != null) {
            float[] result = new float[1];
            Location.distanceBetween(device.getLatitude(), device.getLongitude(), latitude, longitude, result);
            this.distance = (long) result[0];
            this.active = location.contains(device);
        }
        this.isRestrictedArea = active && unavailable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HotSpotInfoMarker && id != null && id.equals(((HotSpotInfoMarker) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
