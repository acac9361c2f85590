/*
 * One class with an untyped target used for two jobs. As a Consumer it refreshes a ListenerTarget
 * whenever a subscription-loaded event arrives. As a Function it maps a SubscriptionState to
 * whether it holds the entitlement named by a String target.
 */
package app.articledetails;

import app.account.SubscriptionState;
import app.events2.UserSubscriptionLoadedEvent;
import app.onboarding.ListenerTarget;

import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleTextLoadHandler implements ArticleText.Listener, io.reactivex.functions.Function, io.reactivex.functions.Consumer {
    /**
     * The type must match the method used: ListenerTarget for accept and String for apply,
     * otherwise the cast throws.
     */
    public final Object target;

    public ArticleTextLoadHandler(Object target) {
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        UserSubscriptionLoadedEvent updateEvent = (UserSubscriptionLoadedEvent) obj;
        ((ListenerTarget) this.target).update(false);
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        return ((SubscriptionState) obj).hasEntitlement((String) this.target);
    }
}
