/*
 * Dialog button handler that closes the dialog and then asks the navigation controller to open the
 * given router fragment. Unlike the confirm variant, it does not check the router for null first.
 */
package app.bookopen;

import android.content.DialogInterface;

import app.di3.AppContext;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class RouterActionListener implements DialogInterface.OnClickListener {
    public final RouterFragment router;

    public RouterActionListener(RouterFragment router) {
        this.router = router;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppContext.getInstance().getNavigationController().open(router, null);
    }
}
