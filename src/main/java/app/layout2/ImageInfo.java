/*
 * Reads an image's width, height, URL and thumbnail URL from a JSON object. Each value is looked
 * up under two alternative key spellings, with -1 passed as the fallback for the sizes and null
 * for the URLs.
 */
package app.layout2;

import com.google.gson.JsonObject;

import app.json.JsonUtils;

public final class ImageInfo {
    public final int width;
    public final int height;
    public final String url;
    public final String thumbnailUrl;

    public ImageInfo(JsonObject obj) {
        int w = JsonUtils.getFirstInt(obj, -1, "Width", "width");
        width = w;
        int h = JsonUtils.getFirstInt(obj, -1, "Height", "height");
        height = h;
        JsonUtils.getFirstString(obj, null, "Title", "caption");
        String u = JsonUtils.getFirstString(obj, null, "Url", "url");
        url = u;
        String tu = JsonUtils.getFirstString(obj, null, "ThumbnailUrl", "thumbnail");
        thumbnailUrl = tu;
    }
}
