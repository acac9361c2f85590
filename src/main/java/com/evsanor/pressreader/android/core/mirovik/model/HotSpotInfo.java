/*
 * Models one hotspot location built from a JSON object. The bounds come either from separate
 * north-east and south-west corner fields or from a single Lat/Lng point used for both corners.
 * The detail fields come from a nested LocationInfo object when it exists, and from the top level
 * otherwise. Entries in MoreLocations are built by the same constructor, so they can nest further.
 * Equality uses only position and title, and parcelling carries only a subset of the fields, with
 * CREATOR reading them back in the order writeToParcel wrote them.
 */
package com.evsanor.pressreader.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Objects;

import app.json.JsonUtils;

public class HotSpotInfo implements Parcelable {
    public LatLng northEast;
    public LatLng southWest;
    public double latitude;
    public double longitude;
    public String address;
    public String description;
    public String id;
    public String phone;
    public String url;
    public String title;
    public long distance;
    /**
     * Stays 0 unless a Radius value is read.
     */
    public long radius = 0;
    public boolean enabled;
    public boolean restricted;
    public int locationsTotal;
    /**
     * Holds HotSpotInfo entries, and is null when the JSON has no MoreLocations or an empty array.
     */
    public ArrayList moreLocations;

    public HotSpotInfo() {
    }

    public HotSpotInfo(JsonObject jsonMap) {
        JsonPrimitive bounds = jsonMap.getAsJsonPrimitive("NELat");
        // Without corner fields, a single Lat/Lng pair becomes both corners, a box of zero size.
        // With neither, both corners stay null.
        if (bounds == null || bounds.isJsonNull()) {
            bounds = jsonMap.getAsJsonPrimitive("Lat");
            if (bounds != null && !bounds.isJsonNull()) {

                northEast = new LatLng(jsonMap.getAsJsonPrimitive("Lat").getAsDouble(), jsonMap.getAsJsonPrimitive("Lng").getAsDouble());
                southWest = new LatLng(jsonMap.getAsJsonPrimitive("Lat").getAsDouble(), jsonMap.getAsJsonPrimitive("Lng").getAsDouble());
            }
        } else {
            // Once NELat is present, NELng, SWLat and SWLng must be present too, or getAsDouble is
            // called on null.
            northEast = new LatLng(jsonMap.getAsJsonPrimitive("NELat").getAsDouble(), jsonMap.getAsJsonPrimitive("NELng").getAsDouble());
            southWest = new LatLng(jsonMap.getAsJsonPrimitive("SWLat").getAsDouble(), jsonMap.getAsJsonPrimitive("SWLng").getAsDouble());
        }


        // The same keys are read from LocationInfo or from the top level. No values are mixed
        // between the two.
        JsonObject locationInfo = jsonMap.getAsJsonObject("LocationInfo");
        if (locationInfo != null) {
            JsonElement elLat = JsonUtils.getElement("Lat", locationInfo);
            // A missing Lat or Lng gives 0.
            latitude = elLat != null ? elLat.getAsDouble() : 0;
            JsonElement elLng = JsonUtils.getElement("Lng", locationInfo);
            longitude = elLng != null ? elLng.getAsDouble() : 0;

            address = JsonUtils.getString(locationInfo, "Address", "");

            // This key is lower case, unlike the other keys, and has to match that case exactly.
            description = JsonUtils.getString(locationInfo, "description", "");

            distance = JsonUtils.getLong(locationInfo, "Distance", 0);

            enabled = JsonUtils.getBoolean("Enable", locationInfo);
            restricted = JsonUtils.getBoolean("Restricted", locationInfo);

            id = JsonUtils.getString(locationInfo, "Id", "");

            title = JsonUtils.getString(locationInfo, "Title", "");

            radius = JsonUtils.getLong(locationInfo, "Radius", 0);

            phone = JsonUtils.getString(locationInfo, "Phone", "");
            url = JsonUtils.getString(locationInfo, "Url", "");
        } else {
            JsonElement elLat = JsonUtils.getElement("Lat", jsonMap);
            latitude = elLat != null ? elLat.getAsDouble() : 0;
            JsonElement elLng = JsonUtils.getElement("Lng", jsonMap);
            longitude = elLng != null ? elLng.getAsDouble() : 0;

            address = JsonUtils.getString(jsonMap, "Address", "");

            description = JsonUtils.getString(jsonMap, "description", "");

            distance = JsonUtils.getLong(jsonMap, "Distance", 0);

            enabled = JsonUtils.getBoolean("Enable", jsonMap);
            restricted = JsonUtils.getBoolean("Restricted", jsonMap);

            id = JsonUtils.getString(jsonMap, "Id", "");

            title = JsonUtils.getString(jsonMap, "Title", "");

            radius = JsonUtils.getLong(jsonMap, "Radius", 0);

            phone = JsonUtils.getString(jsonMap, "Phone", "");
            url = JsonUtils.getString(jsonMap, "Url", "");
        }
        // locationsTotal stays 0 when the field is absent.
        JsonPrimitive locationsTotalEl = jsonMap.getAsJsonPrimitive("LocationsTotal");
        if (locationsTotalEl != null && !locationsTotalEl.isJsonNull()) {
            this.locationsTotal = locationsTotalEl.getAsInt();
        }

        JsonArray moreLocationsEl = jsonMap.getAsJsonArray("MoreLocations");
        if (moreLocationsEl != null && moreLocationsEl.size() > 0) {
            moreLocations = new ArrayList(moreLocationsEl.size());

            for (int i = 0; i < moreLocationsEl.size(); i++) {
                // Each array element must be a JSON object, because getAsJsonObject throws
                // IllegalStateException for any other element.
                HotSpotInfo info = fromJson(moreLocationsEl.get(i).getAsJsonObject());
                moreLocations.add(info);
            }
        }
    }

    /**
     * Returns a new instance parsed from the given object and leaves this one unchanged.
     */
    public HotSpotInfo fromJson(JsonObject jsonMap) {
        return new HotSpotInfo(jsonMap);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HotSpotInfo that = (HotSpotInfo) o;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        return Objects.equals(title, that.title);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(latitude, longitude, title);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Seven fields are written. The bounds, phone, url, distance, flags, locationsTotal and
        // moreLocations are not written, so after a parcel round trip they are null, 0 or false.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeLong(radius);
    }

    public static final Creator<HotSpotInfo> CREATOR = new Creator<HotSpotInfo>() {
        @Override
        public HotSpotInfo createFromParcel(Parcel in) {
            // Fields must be read in exactly the order writeToParcel wrote them, or values shift
            // into the wrong fields.
            HotSpotInfo info = new HotSpotInfo();
            info.latitude = in.readDouble();
            info.longitude = in.readDouble();
            info.title = in.readString();
            info.address = in.readString();
            info.description = in.readString();
            info.id = in.readString();
            info.radius = in.readLong();
            return info;
        }

        @Override
        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };
}
