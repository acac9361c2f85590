/*
 * When the spinner's popup closes, clears focus from the anchor view and reports a focus loss for
 * the spinner to its focus listener. This balances the focus the anchor took when
 * SpinnerClickListener opened the popup.
 */
package accounts.payment.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final EditTextSpinner spinner;
    public final View anchorView;

    public SpinnerDismissListener(EditTextSpinner spinner, View anchorView) {
        this.spinner = spinner;
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        EditTextSpinner spinner = this.spinner;
        // Without a listener nothing happens, and the anchor keeps its focus.
        if (spinner.onFocusChangeListener != null) {
            anchorView.clearFocus();
            spinner.onFocusChangeListener.onFocusChange(spinner, false);
        }
    }
}
