/*
 * Callable that produces the SubscriptionState for the order held in OrderHelper.state. Without a
 * service, it looks up the publication by newspaperCode, lets chooseService pick a service and
 * loads that service's status. With a service, it reuses the cached serviceInfo and loads the
 * status only when nothing is cached.
 */
package app.account;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.catalog3.SubscriptionStatusLoader;

public final class SubscriptionLoader implements Callable {
    public final OrderHelper presenter;

    public SubscriptionLoader(OrderHelper orderHelper) {
        this.presenter = orderHelper;
    }

    @Override
    public final Object call() {
        OrderHelper orderHelper = this.presenter;
        OrderHelper.OrderState orderState = orderHelper.state;
        Service service = orderState.service;
        SubscriptionState subscriptionState;
        if (service == null) {
            // Resolve the service from the catalog; it is taken only when the catalog offers exactly one
            Publication2 catalog = orderHelper.dataStore.getNewspaper(null, orderState.newspaperCode);
            OrderHelper.chooseService(catalog, catalog.getServices().size() == 1 ? catalog.getServices().get(0) : null, new ArrayList<>(), orderState);
            // Loads the status for whatever orderState.service holds once chooseService returns.
            subscriptionState = SubscriptionStatusLoader.loadSubscriptionStatus(orderState.service);
        } else {
            subscriptionState = orderState.serviceInfo;
            // A cached status is returned as it is, without a reload.
            if (subscriptionState == null) {
                subscriptionState = SubscriptionStatusLoader.loadSubscriptionStatus(service);
            }
        }
        return subscriptionState;
    }
}
