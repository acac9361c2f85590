/*
 * Handler with two jobs. As a Consumer it watches issue events and, once the issue a pending order
 * waits for is ready, cancels that order's progress dialog and pending subscription. As a Function
 * it runs a stored Kotlin function through a checked invoke and returns the result as a
 * SingleSource.
 */
package app.articledetails;

import android.text.TextUtils;

import app.account.OrderHelper;
import app.accounts.InvokeHelpersKt;
import app.bookopen.ArticleLaunchParams;
import event.Event;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment;

/**
 * The target's type depends on the method called. accept casts it to ArticleLaunchParams and apply
 * casts it to kotlin.jvm.functions.Function1, so a wrong pairing throws ClassCastException.
 */
public final class IssueChangeCancelHandler implements CommentsThreadDialogFragment.Listener, io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    /**
     * Cast to ArticleLaunchParams in accept and to Function1 in apply.
     */
    public final Object target;

    public IssueChangeCancelHandler(Object target) {
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        ArticleLaunchParams articleLaunchParams = (ArticleLaunchParams) this.target;
        Event issueEvent = (Event) obj;
        // Locking on the params object makes the check and the clearing of the dialog and
        // subscription one step for threads that synchronize on the same object.
        synchronized (articleLaunchParams) {
            // Continues only when the event's item is ready and a pending order with a non-empty
            // newspaper code exists.
            if (issueEvent.item.isReady() && articleLaunchParams.getPendingState() != null && !TextUtils.isEmpty(articleLaunchParams.getPendingState().newspaperCode)) {
                OrderHelper.OrderState orderState = articleLaunchParams.getPendingState();
                IssueDateInfo issueDateInfo = orderState.getIssueDate();
                // A match needs a known issue date, the item's cid equal to the order's newspaper
                // code, and equal issue dates. Example: a matching code with a different date
                // leaves the dialog and subscription running.
                if (issueDateInfo != null && issueDateInfo.date != null && orderState.newspaperCode.equals(issueEvent.item.getCid()) && issueEvent.item.getIssueDate().equals(articleLaunchParams.getPendingState().getIssueDate().date)) {
                    if (articleLaunchParams.getProgressDialog() != null) {
                        articleLaunchParams.getProgressDialog().cancel();
                        // reset runs only when a progress dialog was present.
                        articleLaunchParams.reset();
                    }
                    if (articleLaunchParams.getPendingSubscription() != null) {
                        // The reference is nulled after cancelling, so a later matching event does
                        // not cancel it again.
                        io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(articleLaunchParams.getPendingSubscription());
                        articleLaunchParams.setPendingSubscription(null);
                    }
                }
            }
        }
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        // The result is cast to SingleSource, so a function that returns another type throws
        // ClassCastException.
        return (io.reactivex.SingleSource) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) this.target, "$tmp0", obj, "p0", obj);
    }
}
