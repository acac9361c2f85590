package app.articledetails;

import android.text.TextUtils;

import app.account.OrderHelper;
import app.accounts.InvokeHelpersKt;
import app.bookopen.ArticleLaunchParams;
import app.events2.IssueEvent;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment;

/**
 * The target's type depends on the method called. accept casts it to ArticleLaunchParams and apply
 * casts it to kotlin.jvm.functions.Function1, so a wrong pairing throws ClassCastException.
 */
public final class IssueChangeCancelHandler implements CommentsThreadDialogFragment.Listener, io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    public final Object target;

    public IssueChangeCancelHandler(Object target) {
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        ArticleLaunchParams articleLaunchParams = (ArticleLaunchParams) this.target;
        IssueEvent issueEvent = (IssueEvent) obj;
        // Holding the lock on the launch params makes the match check, the cancels and the
        // clearing one step for anything else locking the same object.
        synchronized (articleLaunchParams) {
            if (issueEvent.issue.isReady() && articleLaunchParams.orderState != null && !TextUtils.isEmpty(articleLaunchParams.orderState.cid)) {
                OrderHelper.OrderState orderState = articleLaunchParams.orderState;
                IssueDateInfo issueDateInfo = orderState.issueDateInfo;
                // Cancels only when a ready issue matches the pending order's cid and issue date.
                // A null order, an empty cid or a null date cancels nothing.
                if (issueDateInfo != null && issueDateInfo.date != null && orderState.cid.equals(issueEvent.issue.getCid()) && issueEvent.issue.getIssueDate().equals(articleLaunchParams.orderState.issueDateInfo.date)) {
                    if (articleLaunchParams.task != null) {
                        articleLaunchParams.task.cancel(true);
                        articleLaunchParams.reset();
                    }
                    if (articleLaunchParams.subscription != null) {
                        io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(articleLaunchParams.subscription);
                        // Clearing the field means a second matching event cannot cancel it again.
                        articleLaunchParams.subscription = null;
                    }
                }
            }
        }
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        return (io.reactivex.SingleSource) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) this.target, "$tmp0", obj, "p0", obj);
    }
}
