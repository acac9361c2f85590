/*
 * Dialog button handler that closes the dialog and then, only when a router fragment was given,
 * opens it through the app's navigation controller.
 */
package app.bookopen;

import android.content.DialogInterface;

import app.di3.AppContext;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class RouterConfirmListener implements DialogInterface.OnClickListener {
    public final RouterFragment router;

    public RouterConfirmListener(RouterFragment router) {
        this.router = router;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With a null router the click only dismisses the dialog.
        if (router != null) {
            AppContext.getInstance().getNavigationController().open(router, null);
        }
    }

}
