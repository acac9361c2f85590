/*
 * Builds search requests against the current service: history, recommendations, publication search
 * and history removal. Each response is either mapped to a typed result or reduced to completion.
 * NamedValue is a small holder whose text form falls back to Object's when empty.
 */
package app.catalog3;

import android.text.TextUtils;

import app.gallery.ServiceProvider;
import app.recommendations.RecommendationMapper;
import app.search.SearchHistoryMapper;

import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class SearchRequests {

    public static io.reactivex.Single getHistory(int searchArea, int rowCount, String pattern) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "fts/GetHistory");
        // Sent as the string "true".
        request.addQueryParameter("useContentProxy", String.valueOf(true));
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));
        request.addQueryParameter("pattern", pattern);
        request.addQueryParameter("rowCount", String.valueOf(rowCount));
        final io.reactivex.Single response = request.get();

        final SearchHistoryMapper mapper = new SearchHistoryMapper();

        // SingleMap applies the mapper only to a successful response; errors pass through
        // unchanged.
        return new io.reactivex.internal.operators.single.SingleMap<>(response, mapper);
    }

    /**
     * Unlike getHistory, sends no SearchArea or content-proxy flag.
     */
    public static io.reactivex.Single getRecommendations(int rowCount, String pattern) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "fts/GetRecommendation");
        request.addQueryParameter("pattern", pattern);
        request.addQueryParameter("rowCount", String.valueOf(rowCount));
        final io.reactivex.Single response = request.get();
        final RecommendationMapper mapper = new RecommendationMapper();

        return new io.reactivex.internal.operators.single.SingleMap<>(response, mapper);
    }

    /**
     * The publications (sources) whose names match pattern, at most rowCount of them, best first;
     * searchArea is sent as in getHistory.
     */
    public static io.reactivex.Single searchSources(int rowCount, int searchArea, String pattern) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "catalog/publications");
        // Results are sorted by rank, highest first, and limit caps their number at rowCount.
        request.addQueryParameter("orderBy", "rank desc");
        request.addQueryParameter("q", pattern);
        request.addQueryParameter("limit", String.valueOf(rowCount));
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));
        // Issued through execute rather than get, unlike the other requests here.
        final io.reactivex.Single response = request.execute();

        return new io.reactivex.internal.operators.single.SingleMap<>(response, new app.articledetails.CatalogResponseParser(2));
    }

    public static io.reactivex.Completable removeHistory(int searchArea) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService(), "fts/RemoveHistory");
        request.addQueryParameter("SearchArea", String.valueOf(searchArea));
        final io.reactivex.Single response = request.get();

        // Only completion or error is kept; the response body is discarded.
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(response);
    }

    public static final class NamedValue {
        public final String value;

        public NamedValue(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            // A null or empty value falls back to Object.toString, the class name plus '@' and a
            // hash in hex.
            return !TextUtils.isEmpty(value) ? value : super.toString();
        }
    }
}
