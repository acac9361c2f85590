package app.catalog3;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import app.events2.UserSubscriptionLoadedEvent;

import app.account.SubscriptionState;

import app.bus.AppEventBus;

import app.purchase.ServiceResultObserver;

import java.util.concurrent.Callable;

public final class SubscriptionStatusLoader {

    public static SubscriptionState loadSubscriptionStatus(Service service) {
        SubscriptionState state = new SubscriptionState();
        XmlServiceRequest request = new XmlServiceRequest("get-subscription-status", false);
        // Listeners are attached before the request runs because they fill state while the
        // response is parsed.
        try {
            request.root.getChild("account-status").setStartElementListener(new AccountStatusListener(state));
            request.root.getChild("bundles").getChild("bundle").setStartElementListener(new BundleInfoParser(state));
            request.executeWithTimeouts(service, null, 3000, 30000);
            // The service and the event bus see the state only after the request completes, so a
            // failure leaves the previous subscriptionState in place.
            service.subscriptionState = state;
            UserSubscriptionLoadedEvent userSubscriptionLoadedEvent = new UserSubscriptionLoadedEvent(service, state);
            AppEventBus.instance.post(userSubscriptionLoadedEvent);
            return state;
        } catch (Throwable throwable) {
            // Any failure, including a parse error, is reported and the method returns null;
            // callers must handle null.
            i10.a_2.a(throwable);
        }
        return null;
    }

    public static ev.h_2 createSubscriptionStatusObservable(Service service) {
        ServiceResultObserver observer = new ServiceResultObserver(service);
        ev.c_2 source = new ev.c_2<>(observer);
        tu.q_2 scheduler = qv.a_2.c;
        zu.b_2.b(scheduler, "scheduler is null");
        return new ev.h_2<>(source, scheduler);
    }

    /**
     * The wrapped call can produce null, since loadSubscriptionStatus returns null on failure.
     */
    public static hv.v_2 getSubscriptionStatusAsync(Service service) {
        return new hv.p_2<>((Callable<SubscriptionState>) () -> loadSubscriptionStatus(service)).r(qv.a_2.c);
    }

    public static hv.r_2 observeSubscriptionStatus(Service service) {
        return new hv.r_2<>(new ev.j_2<>(new ev.i_2<>(createSubscriptionStatusObservable(service), new ev.e_2<>(new SubscriptionState()))), new BundleToFieldMapper());
    }

    public static final class ExternalAccount {
        @Expose
        public String externalId;
        @Expose
        public String provider;
    }
}
