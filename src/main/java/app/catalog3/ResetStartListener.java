/*
 * Clears a request's total, cursor and items at an element's start, so a repeated parse begins
 * from zero.
 */
package app.catalog3;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ResetStartListener implements StartElementListener {

	public final ApiRequest apiRequest;

	public ResetStartListener(ApiRequest apiRequest) {
		this.apiRequest = apiRequest;
	}

	@Override
	public void start(Attributes attributes) {
		this.apiRequest.total = 0;
		this.apiRequest.cursor = null;
		this.apiRequest.items.clear();
	}
}
