/*
 * Runs on the spinner's message queue after a layout change. If the dropdown is still open, it
 * closes and reopens it so the popup is placed against the anchor's current bounds, then returns
 * focus to the anchor.
 */
package accounts.payment.listeners;

import android.view.View;
import android.widget.ListPopupWindow;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerRepositionRunnable implements Runnable {
    public final EditTextSpinner spinner;
    public final View anchorView;

    public SpinnerRepositionRunnable(EditTextSpinner spinner, View anchorView) {
        this.spinner = spinner;
        this.anchorView = anchorView;
    }

    @Override
    public final void run() {
        View anchorView = this.anchorView;
        ListPopupWindow popupWindow = this.spinner.popupWindow;
        if (popupWindow != null) {
            // The popup's state can change between posting and running, hence the isShowing check
            // here. Any Throwable from dismiss or show is logged with Timber instead of
            // propagating.
            try {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.show();
                    anchorView.requestFocus();
                }
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }
        }
    }
}
