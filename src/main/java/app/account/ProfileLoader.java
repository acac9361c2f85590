package app.account;

import app.books.catalog.ResultMapperAdapter;
import app.catalog3.ProfileResponseParser;
import app.catalog3.SubscriptionStatusLoader;
import app.di3.AppContext;
import mirovik.MiroVikPopupPresenter;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Single;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Plays two roles chosen by the target's type: as a Consumer the target is a
 * MiroVikPopupPresenter, as a Function it is an OrderHelper. A wrong target type fails with
 * ClassCastException.
 */
public final class ProfileLoader implements Function<Object, io.reactivex.SingleSource<Object>>, Consumer<Object> {

    public final Object target;

    public ProfileLoader(Object target) {
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        // The incoming value is ignored; the presenter is refreshed with the current mirovik
        // location.
        MiroVikPopupPresenter miroVikPopupPresenter = (MiroVikPopupPresenter) this.target;
        miroVikPopupPresenter.refresh(AppContext.getInstance().mirovikManager().location);
    }

    @Override
    public io.reactivex.SingleSource<Object> apply(Object obj) {
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        OrderHelper orderHelper = (OrderHelper) this.target;
        OrderHelper.OrderState orderState = orderHelper.state;
        // The subscription state is stored on the order state before either result is built.
        orderState.serviceInfo = subscriptionState;
        // By default the result wraps the order state unchanged.
        Single single = Single.just(orderState);
        Service service = orderState.service;
        // Only an authenticated, online service has a library profile to fetch.
        if (service != null && service.authorized && !service.offline) {
            ApiRequest apiRequest = new ApiRequest(service, "user/library/profile");
            apiRequest.requiresAuth = true;
            io.reactivex.Single response = apiRequest.get();
            ProfileResponseParser profileResponseParser = new ProfileResponseParser();
            // The profile response is parsed and then given an ExternalAccount fallback before
            // being mapped through the order helper.
            io.reactivex.Single profile = new io.reactivex.internal.operators.single.SingleMap<>(response, profileResponseParser).onErrorReturnItem(new SubscriptionStatusLoader.ExternalAccount());
            ResultMapperAdapter resultMapperAdapter = new ResultMapperAdapter(2, orderHelper);
            single = new io.reactivex.internal.operators.single.SingleMap<>(profile, resultMapperAdapter);
        }
        return single;
    }
}
