/*
 * Holds one collection's fields, filled from JSON by the JsonObject constructor and carried
 * between Android components as a Parcelable. The JSON constructor turns a missing key or a JSON
 * null into null, 0 or false rather than failing. The Parcel constructor reads the fields in the
 * exact order writeToParcel writes them, so any added field must go into both at the same
 * position.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A bookmark collection of the user, or a news collection of the service: its id (or, before
 * the server has stored it, an offline id), name, type and where it lives.
 */
public class Collection implements Parcelable {
    public String id;
    public Long offlineId;
    public String name;
    public int type;
    public boolean isPublic;
    public String slug;
    public String path;

    public Collection() {
    }

    /** Reads a collection as the server and the collections cache write it. */
    public Collection(JsonObject json) {
        id = string(json, "id");
        JsonElement offline = json.get("offline_id");
        // A missing or null "offline_id" stays null rather than 0, so a stored collection can be
        // told apart from an offline one.
        offlineId = offline != null && !offline.isJsonNull() ? offline.getAsLong() : null;
        name = string(json, "name");
        JsonElement typeElement = json.get("type");
        // A missing or null "type" falls back to 0.
        type = typeElement != null && !typeElement.isJsonNull() ? typeElement.getAsInt() : 0;
        JsonElement isPublicElement = json.get("isPublic");
        // True only when the key is present, not null and true; any other case gives false.
        isPublic = isPublicElement != null && !isPublicElement.isJsonNull() && isPublicElement.getAsBoolean();
        slug = string(json, "slug");
        path = string(json, "path");
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    public String getCollectionId() {
        return id;
    }

    /** The collection's title is its name. */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        name = title;
    }

    protected Collection(Parcel in) {
        id = in.readString();
        // readValue paired with writeValue keeps a null offline id as null; readLong could not
        // carry null.
        offlineId = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        type = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        isPublic = in.readInt() != 0;
        slug = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(offlineId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeString(slug);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
