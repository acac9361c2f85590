/*
 * Reading report for one publication. It holds the page views recorded for that publication and
 * serializes them, with the shared timing fields, into one JSON object. The id goes under
 * documentId or issueId depending on isDocument, and the report has data once any page view has
 * been added.
 */
package reporting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class PublicationReport extends ReportBase {
    @Override
    public final boolean hasData() { return !pages.isEmpty(); }

    public final String publicationId;

    public final boolean isDocument;

    /**
     * Created empty by the constructor and filled by callers; the reference is final, but the list
     * contents are not.
     */
    public final ArrayList<PageView> pages;


    public PublicationReport(String publicationId, boolean isDocument) {
        this.publicationId = publicationId;
        this.isDocument = isDocument;
        pages = new ArrayList<>();
    }

    @Override
    public final JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("startTime", startTime);
        // duration is written as a string, while readingDuration stays numeric.
        jsonObject.addProperty("duration", String.valueOf(duration));
        jsonObject.addProperty("readingDuration", readingDuration);

        if (isDocument) {
            jsonObject.addProperty("documentId", publicationId);
        } else {
            jsonObject.addProperty("issueId", publicationId);
        }

        JsonArray array = new JsonArray();
        for (PageView pageView : pages) {
            // Null entries are skipped here but still count for hasData, so a list holding only
            // null reports data yet serializes an empty pages array.
            if (pageView != null) {
                JsonObject obj = new JsonObject();
                obj.addProperty("left", pageView.left);
                obj.addProperty("top", pageView.top);
                obj.addProperty("width", pageView.width);
                obj.addProperty("height", pageView.height);
                obj.addProperty("scale", pageView.scale);
                obj.addProperty("zoom", pageView.zoom);
                obj.addProperty("visibilityRate", pageView.visibilityRate);
                obj.addProperty("pageNumber", pageView.pageNumber);
                array.add(obj);
            }
        }
        jsonObject.add("pages", array);

        return jsonObject;
    }

    /**
     * Immutable geometry, zoom and visibility values for one page view, each becoming one key of
     * its JSON object.
     */
    public static final class PageView {
        public final float left;
        public final float top;
        public final float width;
        public final float height;
        public final float scale;
        public final float zoom;
        public final float visibilityRate;
        public final int pageNumber;

        public PageView(float left, float top, float width, float height, float scale, float zoom, float visibilityRate, int pageNumber) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.scale = scale;
            this.zoom = zoom;
            this.visibilityRate = visibilityRate;
            this.pageNumber = pageNumber;
        }
    }
}
