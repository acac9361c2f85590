/*
 * Stores an element's text as the request's total; non-numeric text throws NumberFormatException.
 */
package app.catalog3;

import android.sax.EndTextElementListener;

public final class IntEndListener implements EndTextElementListener {

	public final ApiRequest apiRequest;

	public IntEndListener(ApiRequest apiRequest) {
		this.apiRequest = apiRequest;
	}

	@Override
	public void end(String text) {
		apiRequest.total = Integer.parseInt(text);
	}
}
