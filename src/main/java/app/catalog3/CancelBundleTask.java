/*
 * An Rx Action that sends a cancel-bundle request for one user product to the given service. run
 * turns each bundle entry into an escaped XML element for the body; for id 42 the body is
 * <user-product-id>42</user-product-id>.
 */
package app.catalog3;

import android.os.BaseBundle;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Action;

public final class CancelBundleTask implements Action {

	public final int userProductId;
	public final Service service;

	public CancelBundleTask(int userProductId, Service service) {
		this.userProductId = userProductId;
		this.service = service;
	}

	@Override
	public void run() {

		BaseBundle parameters = new Bundle();

		parameters.putInt("user-product-id", this.userProductId);

		ApiRequest request = new ApiRequest("cancel-bundle", false);

		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet()) {
			sb.append(String.format("<%1$s>%2$s</%1$s>", key, ApiRequest.escapeXml(String.format("%s", new Object[] {parameters.get(key)}))));
		}

		request.body = sb.toString();

		request.execute(this.service, null);
	}
}
