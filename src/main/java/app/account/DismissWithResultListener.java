/*
 * Button handler that dismisses the dialog, then passes the issues response captured at
 * construction to presenter.showPaymentFragment with Boolean.FALSE.
 */
package app.account;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class DismissWithResultListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    /**
     * Fixed when the dialog is built, so a response that arrives later never reaches this handler.
     */
    public final GetIssuesResponse result;

    public DismissWithResultListener(OrderHelper orderHelper, GetIssuesResponse getIssuesResponse) {
        this.presenter = orderHelper;
        this.result = getIssuesResponse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        dialog.dismiss();
        orderHelper.showPaymentFragment(this.result, Boolean.FALSE);
    }
}
