/*
 * Builds an Author from the nested "author" object of a JSON record: the name and profile id are
 * copied, and the image id becomes an icon URL through Article2's region URL builder and service
 * key. The creation date comes from the outer record's "date" field and is parsed with a shared
 * date format. The Gson annotations give the fields their capitalized JSON names. The getters
 * expose the values, and both date-text methods return an empty string when no date was parsed.
 */
package app.layout2;

import android.text.format.DateFormat;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.di3.AppContext;
import app.events.DateFormats;
import app.json.JsonUtils;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Author {
    @SerializedName("ChannelId") @Expose
    private String channelId;
    @SerializedName("CreatorName") @Expose
    private String creatorName;
    @SerializedName("IconUrl") @Expose
    private String iconUrl;
    @SerializedName("Created") @Expose
    private Date created;

    /**
     * Returns null when the record has no "author" object; each of the three nested strings is
     * null when its key is missing.
     */
    public static Author fromJson(JsonObject o) {
        Author a = null;
        String key = "author";
        JsonObject authorObj = JsonUtils.getObject(key, o);
        if (authorObj != null) {
            String authorName = JsonUtils.getString(authorObj, "name", null);
            String profileId = JsonUtils.getString(authorObj, "profileId", null);
            String imageId = JsonUtils.getString(authorObj, "imageId", null);
            a = new Author();
            a.channelId = profileId;
            a.creatorName = authorName;
            a.iconUrl = Article2.buildRegionUrl(Article2.getServiceKey(), imageId);
            // The date is read from the outer object o, not from authorObj; a date that fails to
            // parse is only logged, leaving created null while the author is still returned.
            String datest = JsonUtils.getString(o, "date", null);
            if (datest != null) {
                try {
                    a.created = DateFormats.dateFormat.parse(datest);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        return a;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final Date getCreated() {
        return created;
    }

    /**
     * Uses the device's medium date format taken from the application context, so the text follows
     * the user's locale settings.
     */
    public final String getCreatedDateText() {
        if (created == null) {
            return "";
        }
        return DateFormat.getMediumDateFormat(AppContext.getInstance().context).format(created);
    }

    /**
     * A new SimpleDateFormat is built on each call, so an invalid pattern throws
     * IllegalArgumentException to the caller instead of being logged.
     */
    public final String formatCreated(String pattern, Locale loc) {
        if (created == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, loc).format(created);
    }

    public final String getCreatorName() {
        return creatorName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
