package utils;

import app.model.HotSpotZoneData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import dalravan.NotificationTitlesDto;
import io.reactivex.functions.Function;

/**
 * Reads the sponsorship manager's notification titles answer into the hot zone's titles; missing
 * titles become empty strings.
 */
public final class NotificationTitlesMapper implements Function<JsonElement, HotSpotZoneData> {
    @Override
    public final HotSpotZoneData apply(JsonElement json) {
        return new Gson().fromJson(json, NotificationTitlesDto.class).toNotificationTitles();
    }
}
