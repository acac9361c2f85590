package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.layout2.Tag;

/**
 * A section of the home feed: top news (type 0), readers' choice (4), a watched topic (6) or a
 * monitor (7), with its title, locale and order.
 */
public class HomeFeedSection implements Parcelable {
    public static final int TYPE_TOP_NEWS = 0;
    public static final int TYPE_TOPIC = 6;

    public String id;
    public String title;
    public int type;
    public String locale;
    public Integer sortOrder;
    /** The line shown under the section's title; null for none. */
    public String subtitle;
    /**
     * The block types (layout rules) a category feed opens with, by screen orientation
     * (Configuration.ORIENTATION_PORTRAIT 1, ORIENTATION_LANDSCAPE 2), as the feed sends them in
     * "categoryOrders": {"1": [405, 412], "2": [408]}.
     */
    public final java.util.HashMap<Integer, java.util.List<Integer>> categoryOrders = new java.util.HashMap<>();

    /** The top news section of the given id, e.g. "default". */
    public HomeFeedSection(String id) {
        this.id = id;
        this.title = id;
        this.type = TYPE_TOP_NEWS;
    }

    /** The topic section of a tag. */
    public HomeFeedSection(Tag tag) {
        this.id = String.valueOf(tag.getId());
        this.title = tag.getName();
        this.type = TYPE_TOPIC;
    }

    /** Reads a section as the home feed sends it. */
    public HomeFeedSection(JsonObject json) {
        id = string(json, "id");
        title = string(json, "title");
        if (title == null) {
            title = string(json, "name");
        }
        JsonElement typeElement = json.get("type");
        type = typeElement != null && !typeElement.isJsonNull() ? typeElement.getAsInt() : TYPE_TOP_NEWS;
        locale = string(json, "locale");
        subtitle = string(json, "subtitle");
        JsonElement order = json.get("sortOrder");
        sortOrder = order != null && !order.isJsonNull() ? order.getAsInt() : null;
        JsonElement orders = json.get("categoryOrders");
        if (orders != null && orders.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> entry : orders.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    continue;
                }
                java.util.List<Integer> types = new java.util.ArrayList<>();
                for (JsonElement type : entry.getValue().getAsJsonArray()) {
                    types.add(type.getAsInt());
                }
                try {
                    categoryOrders.put(Integer.parseInt(entry.getKey()), types);
                } catch (NumberFormatException e) {
                    // Keys other than orientation numbers are not orders.
                }
            }
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    /** The section's name is its title. */
    public String getName() {
        return title;
    }

    /** The category the section stands for (a topic's name), which picks its icon and colour. */
    public String getCategory() {
        return title;
    }

    /** The section's kind (see the TYPE_ constants), which picks its icon. */
    public int getCategoryId() {
        return type;
    }

    protected HomeFeedSection(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readInt();
        locale = in.readString();
        sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        subtitle = in.readString();
        in.readMap(categoryOrders, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(locale);
        dest.writeValue(sortOrder);
        dest.writeString(subtitle);
        dest.writeMap(categoryOrders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
