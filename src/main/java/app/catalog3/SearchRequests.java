package app.catalog3;

import android.text.TextUtils;

import app.gallery.ServiceProvider;
import app.recommendations.RecommendationMapper;
import app.search.SearchHistoryMapper;

import com.evsanor.pressreader.android.core.net.ApiRequest;

/**
 * Static builders for the full-text search endpoints; every numeric or boolean argument is sent as
 * its string form, e.g. searchArea 3 becomes "3".
 */
public final class SearchRequests {

    public static hv.r_2 getHistory(int searchArea, int rowCount, String pattern) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "fts/GetHistory");
        request.addParam("useContentProxy", String.valueOf(true));
        request.addParam("SearchArea", String.valueOf(searchArea));
        request.addParam("pattern", pattern);
        request.addParam("rowCount", String.valueOf(rowCount));
        // The request is issued before the mapper exists; the mapper is only paired with the
        // response afterwards.
        final hv.v_2 response = request.get();

        final SearchHistoryMapper mapper = new SearchHistoryMapper();

        return new hv.r_2<>(response, mapper);
    }

    public static hv.r_2 getRecommendations(int rowCount, String pattern) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "fts/GetRecommendation");
        request.addParam("pattern", pattern);
        request.addParam("rowCount", String.valueOf(rowCount));
        final hv.v_2 response = request.get();
        final RecommendationMapper mapper = new RecommendationMapper();

        return new hv.r_2<>(response, mapper);
    }

    /**
     * Clears history for one search area, identified the same way as in getHistory.
     */
    public static cv.k_2 removeHistory(int searchArea) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "fts/RemoveHistory");
        request.addParam("SearchArea", String.valueOf(searchArea));
        final hv.v_2 response = request.get();

        return new cv.k_2<>(response);
    }

    public static final class NamedValue {
        public final String value;

        public NamedValue(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            // Falls back to Object's default class-name-and-hash form when value is null or empty,
            // so toString never returns an empty string.
            return !TextUtils.isEmpty(value) ? value : super.toString();
        }
    }
}
