/*
 * Opens the spinner's dropdown on click. It first hides the soft keyboard for the spinner's edit
 * text, then sizes the ListPopupWindow to the width of the spinner_view child. On non-tablet
 * devices it widens the popup for two fields, then shows it and moves focus to the anchor view.
 */
package accounts.payment.listeners;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListPopupWindow;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

import app.di3.AppContext;

import display.DensityUtils;

public final class SpinnerClickListener implements View.OnClickListener {
    public final EditTextSpinner spinner;
    public final View anchorView;

    public SpinnerClickListener(EditTextSpinner spinner, View anchorView) {
        this.spinner = spinner;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        EditTextSpinner spinner = this.spinner;
        // "input_method" is the system service name for InputMethodManager. Flag 0 asks for the
        // keyboard to be hidden without extra conditions.
        InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getInstance().context.getSystemService("input_method");
        IBinder windowToken = spinner.editText.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        int width = spinner.findViewById(R.id.spinner_view).getWidth();
        if (!DensityUtils.isTablet()) {
            int id = spinner.getId();
            // These fields get a wider dropdown than the spinner itself
            int[] wideFieldIds = {R.id.user_credit_card_country, R.id.payment_credit_card_expire_month};
            for (int i = 0; i < wideFieldIds.length; i++) {
                if (wideFieldIds[i] == id) {
                    // Example: a 300 px spinner gives a 480 px popup. The cast truncates, so 301
                    // px gives 481 rather than 481.6.
                    width = (int) (width * 1.6);
                    break;
                }
            }
        }
        ListPopupWindow popupWindow = spinner.popupWindow;
        // The width is set before show() so that the popup is laid out at that width when it
        // appears.
        popupWindow.setWidth(width);
        popupWindow.show();
        anchorView.requestFocus();
    }
}
