/*
 * Handles a pick in the spinner's dropdown. It forwards the click to the spinner's item listener
 * if one is set, then applies the chosen position to the spinner and closes the popup.
 */
package accounts.payment.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final EditTextSpinner spinner;

    public SpinnerItemClickListener(EditTextSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        EditTextSpinner spinner = this.spinner;
        AdapterView.OnItemClickListener listener = spinner.onItemClickListener;
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        // The external listener runs before setSelection, so it is called before the spinner is
        // updated with the new position.
        spinner.setSelection(position);
        // Dismissing also fires any dismiss listener registered on the popup.
        spinner.popupWindow.dismiss();
    }
}
