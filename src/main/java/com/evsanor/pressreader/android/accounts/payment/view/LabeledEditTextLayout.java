/*
 * Builds a vertical layout whose label is made in code and sits above the children inflated from
 * XML. Once inflation ends, the first EditText child supplies the label's text from its hint and
 * gets a focus listener that is handed this layout.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.bp.android.R;

import accounts.payment.listeners.LabelFocusListener;

/**
 * A payment form field with its label above it: the label shows the field's hint and turns from
 * white to green while the field has focus.
 */
public class LabeledEditTextLayout extends LinearLayout {

    public final TextView labelView;

    public LabeledEditTextLayout(Context context) {
        this(context, null);
    }

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.white));
        // Added in the constructor, before inflation adds the XML children, so the label is always
        // child 0 and sits on top.
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The label is a plain TextView, not an EditText, so the loop skips it. The break means
        // only the first EditText gets the hint and listener. With no EditText child, the label
        // stays empty.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                EditText field = (EditText) child;
                labelView.setText(field.getHint());
                field.setOnFocusChangeListener(new LabelFocusListener(this));
                break;
            }
        }
    }
}
