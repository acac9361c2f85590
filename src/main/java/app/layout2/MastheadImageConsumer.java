/*
 * Fills an IssueInfo's color and white masthead URLs when the image server is delivered to accept,
 * casting the received value to ImageServer.
 */
package app.layout2;

import com.google.gson.JsonObject;

import app.images.ImageServer;
import app.json.JsonUtils;
import io.reactivex.functions.Consumer;

public final class MastheadImageConsumer implements Consumer {

    public final JsonObject masthead;
    public final IssueInfo info;

    public MastheadImageConsumer(JsonObject masthead, IssueInfo info) {
        this.masthead = masthead;
        this.info = info;
    }

    @Override
    public void accept(Object o) {
        final ImageServer result = (ImageServer) o;
        final String colorImageId = JsonUtils.getFirstString(masthead, null, "ColorImageId", "colorImageId");
        final String whiteImageId = JsonUtils.getFirstString(masthead, null, "WhiteImageId", "whiteImageId");

        // Each URL is base URL, image id and ?encoding=png; an absent id leaves the existing field
        // unchanged.
        if (colorImageId != null) {
            info.colorImageUrl = result.baseUrl + colorImageId + "?encoding=png";
        }

        if (whiteImageId != null) {
            info.whiteImageUrl = result.baseUrl + whiteImageId + "?encoding=png";
        }
    }
}
