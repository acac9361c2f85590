/*
 * Watches a view's layout and acts only when its width or height changes to a non-empty size while
 * the spinner's dropdown is open. In that case it posts a SpinnerRepositionRunnable to show the
 * popup again against the new bounds.
 */
package accounts.payment.listeners;

import android.view.View;
import android.widget.ListPopupWindow;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class PopupRepositionListener implements View.OnLayoutChangeListener {
    public final EditTextSpinner spinner;
    public final View anchorView;

    public PopupRepositionListener(EditTextSpinner spinner, View anchorView) {
        this.spinner = spinner;
        this.anchorView = anchorView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        EditTextSpinner spinner = this.spinner;
        // Re-show the popup only when the size actually changed and the view is laid out
        if ((top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) && (right - left > 0 && bottom - top > 0)) {
            ListPopupWindow popupWindow = spinner.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                // Posting defers the work to a later message on the spinner's queue, after the
                // layout callback that reported the change has returned.
                spinner.post(new SpinnerRepositionRunnable(spinner, anchorView));
            }
        }
    }
}
