/*
 * Reading report for articles: it collects ArticleItem entries and serializes them, together with
 * the shared timing fields, into one JSON object with an items array. It counts as having data
 * once at least one item has been added.
 */
package reporting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class ArticleReport extends ReportBase {
    @Override
    public final boolean hasData() { return !items.isEmpty(); }
    public final ArrayList<ArticleItem> items = new ArrayList<>();

    @Override
    public final JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("startTime", startTime);
        // duration is written as a string, while readingDuration stays numeric.
        jsonObject.addProperty("duration", String.valueOf(duration));
        jsonObject.addProperty("readingDuration", readingDuration);

        JsonArray array = new JsonArray();
        for (ArticleItem item : items) {
            JsonObject obj = new JsonObject();

            obj.addProperty("Id", item.articleId);
            obj.addProperty("VisibleAreaOffset", item.visibleAreaOffset);
            obj.addProperty("VisibleAreaSize", item.visibleAreaSize);
            obj.addProperty("VisibilityRate", item.visibilityRate);
            // Expanded is written only when true, so a missing key means false.
            if (item.expanded) {
                obj.addProperty("Expanded", item.expanded);
            }
            // Gson writes a null String as JSON null, so both language keys are always present.
            obj.addProperty("ArticleLanguage", item.articleLanguage);
            obj.addProperty("SourceLanguage", item.sourceLanguage);
            // Enriches is added as a nested JSON element and left out entirely when null.
            if (item.enriches != null) {
                obj.add("Enriches", item.enriches);
            }

            array.add(obj);
        }
        jsonObject.add("items", array);

        return jsonObject;
    }


    /**
     * Immutable values for one entry of the items array, each field written under its own key by
     * toJson.
     */
    public static final class ArticleItem {

        public final String articleId;

        public final float visibleAreaOffset;

        public final float visibleAreaSize;

        public final float visibilityRate;

        public final boolean expanded;

        public final JsonElement enriches;

        public final String articleLanguage;

        public final String sourceLanguage;

        /**
         * The parameter order differs from the field order: size and rate come first, then the
         * flag and the two language strings, with enriches last.
         */
        public ArticleItem(String articleId, float visibleAreaSize, float visibilityRate, boolean expanded, String articleLanguage, String sourceLanguage, JsonElement enriches) {
            this.articleId = articleId;
            this.visibleAreaSize = visibleAreaSize;
            this.visibilityRate = visibilityRate;
            this.expanded = expanded;
            this.sourceLanguage = sourceLanguage;

            visibleAreaOffset = 0;
            this.articleLanguage = articleLanguage;
            this.enriches = enriches;
        }
    }
}
