package app.catalog3;

import android.support.v4.media.b_2;
import app.gallery.ServiceProvider;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import hv.r_2;
import subscriptions.ManageSubscriptionMapper;

public final class SubscriptionRequests {

	/**
	 * The three path pieces go to b_2.a; the service always comes from ServiceProvider, not from
	 * the caller.
	 */
	public static r_2 getManageSubscription(String behaviourProfileId) {
		String path = b_2.a("subscriptions/behaviourprofiles/", behaviourProfileId, "/cases/ManageSubscription");
		return new r_2<>(new ApiRequest(ServiceProvider.getService(), path)
			.get(),
			new ManageSubscriptionMapper());
	}
}
