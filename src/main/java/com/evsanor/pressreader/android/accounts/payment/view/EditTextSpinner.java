package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.evsanor.bp.android.R;

import accounts.payment.listeners.PopupRepositionListener;
import accounts.payment.listeners.SpinnerClickListener;
import accounts.payment.listeners.SpinnerDismissListener;
import accounts.payment.listeners.SpinnerFocusListener;
import accounts.payment.listeners.SpinnerItemClickListener;

/**
 * A payment form field that looks like a text field and picks its value from a dropdown list
 * (country, expiry month): a click opens the list under the field, a picked row fills the field.
 * Focus changes of the field are reported with this view as their source.
 */
public class EditTextSpinner extends FrameLayout {

    public final EditText editText;

    /** The dropdown; null until an adapter is set. */
    public ListPopupWindow popupWindow;

    public View.OnFocusChangeListener onFocusChangeListener;

    public AdapterView.OnItemClickListener onItemClickListener;

    private ListAdapter adapter;

    private int selection = AdapterView.INVALID_POSITION;

    public EditTextSpinner(Context context) {
        this(context, null);
    }

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(R.id.spinner_view);
        // The value comes from the list only: no keyboard input.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new SpinnerFocusListener(this));
        editText.setOnClickListener(new SpinnerClickListener(this, editText));
        addOnLayoutChangeListener(new PopupRepositionListener(this, editText));
    }

    /** The rows of the dropdown. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(editText);
        popup.setModal(true);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new SpinnerItemClickListener(this));
        popup.setOnDismissListener(new SpinnerDismissListener(this, editText));
        popupWindow = popup;
    }

    /** Shows row [position] of the adapter in the field. */
    public void setSelection(int position) {
        selection = position;
        Object item = adapter != null && position >= 0 && position < adapter.getCount() ? adapter.getItem(position) : null;
        editText.setText(item != null ? item.toString() : null);
    }

    public int getSelectedItemPosition() {
        return selection;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        onFocusChangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
