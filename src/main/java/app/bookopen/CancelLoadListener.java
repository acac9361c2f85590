/*
 * Cancels a pending load when a dialog is cancelled: it asks the controller for its current
 * subscription and, if one exists, cancels it through the RxJava subscription helper.
 */
package app.bookopen;

import android.content.DialogInterface;

public final class CancelLoadListener implements DialogInterface.OnCancelListener {
    public final ArticleLaunchParams controller;

    public CancelLoadListener(ArticleLaunchParams controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        io.reactivex.internal.subscribers.LambdaSubscriber loadSubscription = this.controller.getPendingSubscription();
        if (loadSubscription != null) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(loadSubscription);
        }
    }
}
