package app.catalog3;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import app.events2.UserSubscriptionLoadedEvent;

import app.account.SubscriptionState;

import bus.EventBus;

import app.purchase.ServiceResultObserver;

import java.util.concurrent.Callable;

/**
 * Loads the user's subscription status. loadSubscriptionStatus runs a get-subscription-status
 * request whose account-status and bundle elements fill a SubscriptionState; it then stores that
 * state on the service and posts an event. The other methods wrap loading for RxJava. One calls
 * loadSubscriptionStatus on the io scheduler. Another builds a Maybe from ServiceResultObserver,
 * which observeSubscriptionStatus turns into a Single with an empty-state fallback and maps
 * through BundleToFieldMapper.
 */
public final class SubscriptionStatusLoader {

    public static SubscriptionState loadSubscriptionStatus(Service service) {
        SubscriptionState state = new SubscriptionState();
        ApiRequest request = new ApiRequest("get-subscription-status", false);
        try {
            // Listeners are attached before execute so they run while the response is parsed.
            // Every bundle element goes to the same parser and state.
            request.root.getChild("account-status").setStartElementListener(new AccountStatusListener(state));
            request.root.getChild("bundles").getChild("bundle").setStartElementListener(new BundleInfoParser(state));
            request.execute(service, null, 3000, 30000);
            // The service and the event bus see the state only after execute returns without
            // throwing.
            service.subscriptionState = state;
            UserSubscriptionLoadedEvent userSubscriptionLoadedEvent = new UserSubscriptionLoadedEvent(service, state);
            EventBus.instance.post(userSubscriptionLoadedEvent);
            return state;
        } catch (Throwable throwable) {
            // Any failure is only logged, null is returned, and the service keeps its earlier
            // state.
            timber.log.Timber.e(throwable);
        }
        return null;
    }

    public static io.reactivex.Maybe<SubscriptionState> createSubscriptionStatusObservable(Service service) {
        ServiceResultObserver observer = new ServiceResultObserver(service);
        io.reactivex.Maybe source = new io.reactivex.internal.operators.maybe.MaybeCreate<>(observer);
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // The observer's work is subscribed to on the io scheduler.
        return new io.reactivex.internal.operators.maybe.MaybeSubscribeOn<>(source, scheduler);
    }

    public static io.reactivex.Single getSubscriptionStatusAsync(Service service) {
        return new io.reactivex.internal.operators.single.SingleFromCallable<>((Callable<SubscriptionState>) () -> loadSubscriptionStatus(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static io.reactivex.Single observeSubscriptionStatus(Service service) {
        // An empty Maybe is replaced by a new SubscriptionState, so a value always reaches
        // BundleToFieldMapper.
        return new io.reactivex.internal.operators.single.SingleMap<>(new io.reactivex.internal.operators.maybe.MaybeToSingle<>(new io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty<>(createSubscriptionStatusObservable(service), new io.reactivex.internal.operators.maybe.MaybeJust<>(new SubscriptionState())), null), new BundleToFieldMapper());
    }

    public static final class ExternalAccount {
        @Expose
        public String externalId;
        @Expose
        public String provider;
    }
}
