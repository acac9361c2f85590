/*
 * Reacts to the outcome of the sign-in dialog on behalf of an OrderHelper. onSuccess shows an
 * alert with the error-dialog title and the given message, unless the activity is finishing.
 * onResult and onCancel both clear presenter.state.account and then call presenter.retryOpen, so
 * the open is tried again without a cached account.
 */
package app.account;

import android.text.TextUtils;

import app.authdialog.AuthHost;
import app.di3.AppContext;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class AuthCallback implements AuthHost.CancelableResultCallback {
    public final OrderHelper presenter;
    public final String serviceId;

    public AuthCallback(OrderHelper orderHelper, String str) {
        this.presenter = orderHelper;
        this.serviceId = str;
    }

    @Override
    public final void onSuccess(String message) {
        OrderHelper this_ = this.presenter;
        if (!this_.activity.isFinishing()) {
            // A null or empty message falls back to the generic authorization error string.
            if (TextUtils.isEmpty(message)) {
                message = this_.activity.getString(R.string.error_user_authorization);
            }
            DialogHelper.createSimpleAlert(this_.activity,
                    this_.activity.getString(R.string.error_dialog_title), message).show();
        }
    }

    @Override
    public final void onResult(String message, boolean valid) {
        Service service = AppContext.getInstance().serviceManager.getCurrentService();
        // Login is tracked only when a current service exists; clearing the account and retrying
        // happen either way.
        if (service != null) {
            this.presenter.analytics.trackLogin(service, this.serviceId);
        }
        this.presenter.state.account = null;
        this.presenter.retryOpen();
    }

    @Override
    public final void onCancel() {
        this.presenter.state.account = null;
        this.presenter.retryOpen();
    }
}
