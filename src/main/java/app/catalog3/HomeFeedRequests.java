/*
 * Builds home-feed requests and loads the preload JSON with a 15-minute cache shared through
 * ServiceCaches.
 */
package app.catalog3;

import app.gallery.ServiceProvider;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import logging.Logger;

import java.util.Date;

public final class HomeFeedRequests {

	public static io.reactivex.Single getHomeFeed(String token, int limit, int offset, String articleId) {
		ApiRequest request = new ApiRequest(ServiceProvider.getService(), "v1/homefeed/items");

		request.addQueryParameter("direction", String.valueOf(limit));
		request.addQueryParameter("token", token);
		request.addQueryParameter("limit", String.valueOf(offset));
		request.addQueryParameter("include", Boolean.toString(false));

		if (articleId != null && !articleId.equals("null")) {
			request.uriBuilder.appendQueryParameter("injectArticleId", articleId);
		}

		request.addQueryParameter("articleFields", Integer.toString(3439));

		return request.get();
	}

	public static final Object LOCK = new Object();

	/**
	 * Returns null for a null or offline service, or when the request fails, and nothing is cached
	 * in that case.
	 */
	public static JsonElement loadPreload(Service service, boolean forceRefresh) {
		JsonElement result = null;
		if (service != null && !service.offline) {
			ApiRequest request = new ApiRequest(service, "preload");

			String key;
			if (request.body == null) {
				key = request.buildUrl();
			} else {
				// The body's hash is appended to the URL so that requests with different bodies
				// get different cache keys.
				key = request.buildUrl() + request.body.hashCode();
			}

			if (key != null) {
				// Holding LOCK across both the lookup and the fetch makes a concurrent caller
				// wait, then find the entry the first caller stored.
				synchronized (LOCK) {
					if (!forceRefresh) {
						result = (JsonElement) ServiceCaches.cache.get(key);
					}

					if (result == null) {
						try {

							io.reactivex.Single response = request.get();
							result = (JsonElement) response.blockingGet();

						} catch (Throwable ex) {
							Logger.log(ex);
						}

						if (result != null) {
							// The expiry is now plus 1000 * 60 * 15 = 900000 ms, which is 15
							// minutes.
							ServiceCaches.cache.put(key, new Date().getTime() + 1000 * 60 * 15, result);
						}
					}
				}
			}
		}
		return result;
	}
}
