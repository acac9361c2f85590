/*
 * A Callable that asks the service for its images URL, falling back to a built-in default.
 */
package app.catalog3;

import app.account.AffiliationHolder;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ImagesUrlCallable implements Callable<String> {

	public final Service service;

	public ImagesUrlCallable(Service service) {
		this.service = service;
	}

	@Override
	public String call() {
		// A null service fails at once, before any request is sent.
		if (this.service == null) {
			throw new IllegalArgumentException("Service is null");
		}

		String defaultUrl = "https://cdn.example/res/en-us/g3/t259784075/images/";

		AffiliationHolder<String> holder = new AffiliationHolder<String>(defaultUrl);
		ApiRequest request = new ApiRequest("get-images-url", false);

		request.root.getChild("images-url").setEndTextElementListener(new ResultTextListener(holder));

		request.execute(this.service, null);

		// If the reply has no images-url element, the holder keeps the default.
		return holder.value;
	}
}
