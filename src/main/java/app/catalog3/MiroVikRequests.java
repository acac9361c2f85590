/*
 * Builds cluster-search requests against the current service from ServiceProvider, sending the
 * zoom level, an optional pattern and, when known, the user's position.
 */
package app.catalog3;

import android.location.Location;
import android.text.TextUtils;

import app.gallery.ServiceProvider;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import hotzones.ClusterMapper;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

public final class MiroVikRequests {

	/**
	 * Sends the visible map box as its top-right corner (north-east) and bottom-left corner
	 * (south-west), and returns the raw response.
	 */
	public static io.reactivex.Single getMiroVikClusters(android.location.Location location, int zoomLevel, double topRightLatitude,
			double topRightLongitude, double bottomLeftLatitude, double bottomLeftLongitude, String pattern) {

		ApiRequest request = new ApiRequest(ServiceProvider.getService(), "SponsorshipManager/SearchMiroVikClusters");

		request.addQueryParameter("zoomLevel", String.valueOf(zoomLevel));
		request.addQueryParameter("northEastLat", String.valueOf(topRightLatitude));
		request.addQueryParameter("northEastLng", String.valueOf(topRightLongitude));
		request.addQueryParameter("southWestLat", String.valueOf(bottomLeftLatitude));
		request.addQueryParameter("southWestLng", String.valueOf(bottomLeftLongitude));

		// The position is optional: without a location, the myLat and myLng parameters are
		// omitted.
		if (location != null) {
			request.addQueryParameter("myLat", String.valueOf(location.getLatitude()));
			request.addQueryParameter("myLng", String.valueOf(location.getLongitude()));
		}

		// A null or empty pattern is left out of the query.
		if (!TextUtils.isEmpty(pattern)) {
			request.addQueryParameter("pattern", pattern);
		}

		return request.get();
	}

	/**
	 * No bounds are sent here, and pattern is added without the emptiness check used by
	 * getMiroVikClusters; the response goes through ClusterMapper(1).
	 */
	public static io.reactivex.Single getMiroVikClustersWithBounds(android.location.Location location, int zoomLevel, String pattern) {
		ApiRequest request = new ApiRequest(ServiceProvider.getService(), "SponsorshipManager/SearchMiroVikClustersWithBounds");
		request.addQueryParameter("zoomLevel", String.valueOf(zoomLevel));
		request.addQueryParameter("pattern", pattern);
		// As in getMiroVikClusters, the position is added only when a location is given.
		if (location != null) {
			request.addQueryParameter("myLat", String.valueOf(location.getLatitude()));
			request.addQueryParameter("myLng", String.valueOf(location.getLongitude()));
		}
		return new SingleMap<>(request.get(), new ClusterMapper(1));
	}
}
