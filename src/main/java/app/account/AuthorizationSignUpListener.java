package app.account;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import navigation.NavigationController;

/**
 * "Sign up" of the authorization dialog: ends the pending order and opens the sign up screen
 * with the issue that asked for it. The shared flag lets only the first button act.
 */
public final class AuthorizationSignUpListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;
    public final GetIssuesResponse issue;

    public AuthorizationSignUpListener(OrderHelper orderHelper, AffiliationHolder handled, GetIssuesResponse issue) {
        this.presenter = orderHelper;
        this.handled = handled;
        this.issue = issue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value && !orderHelper.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            orderHelper.ordering = false;
            orderHelper.fragmentRouter.openSignIn(
                    NavigationController.ActivityResolver.findRouter(orderHelper.activity), true, false, this.issue);
        }
    }
}
