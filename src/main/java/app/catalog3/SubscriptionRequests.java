package app.catalog3;

import app.gallery.ServiceProvider;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.internal.operators.single.SingleMap;
import subscriptions.ManageSubscriptionMapper;

public final class SubscriptionRequests {

	/**
	 * The three path pieces are joined in order; the service always comes from ServiceProvider, not from
	 * the caller.
	 */
	public static io.reactivex.Single getManageSubscription(String behaviourProfileId) {
		String path = "subscriptions/behaviourprofiles/" + behaviourProfileId + "/cases/ManageSubscription";
		return new SingleMap<>(new ApiRequest(ServiceProvider.getService(), path)
			.get(),
			new ManageSubscriptionMapper());
	}

	/**
	 * The sign-in page address of a behaviour profile: the server answers it in the profile's
	 * ManageSubscription case, so this is getManageSubscription under the name the account screen
	 * uses.
	 */
	@SuppressWarnings("unchecked")
	public static io.reactivex.Single<String> getAuthUrl(String behaviourProfileId) {
		return (io.reactivex.Single<String>) getManageSubscription(behaviourProfileId);
	}
}
