/*
 * Forwards focus changes to the spinner's own focus listener, passing the spinner as the source
 * view instead of the view that actually changed focus.
 */
package accounts.payment.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerFocusListener implements View.OnFocusChangeListener {
    public final EditTextSpinner spinner;

    public SpinnerFocusListener(EditTextSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditTextSpinner spinner = this.spinner;
        View.OnFocusChangeListener listener = spinner.onFocusChangeListener;
        // With no listener set, the event is dropped.
        if (listener != null) {
            listener.onFocusChange(spinner, hasFocus);
        }
    }
}
