/*
 * Builds the hotspot welcome card in code, with no layout file: a vertical, horizontally centred
 * column of optional text lines in falling sizes, followed by the OK button.
 */
package com.evsanor.pressreader.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.bp.android.R;

import app.listeners.ButtonClickListener;
import app.listeners.ToolbarClickListener;
import display.DensityUtils;

/**
 * The welcome of a hotspot: up to three lines of text (the "text", "secondary_text" and
 * "tertiary_text" arguments) and an OK button. The button, or a tap anywhere on the card, closes it.
 */
public class HotspotWelcomeFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments an empty bundle stands in, so each line below reads null and is
        // skipped, leaving only the button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dpToPx(24);
        root.setPadding(padding, padding, padding, padding);
        // Sizes 20, 16 and 14 (setTextSize takes sp) rank the three lines; a missing line leaves
        // no gap, since no view is added for it.
        addText(root, args.getString("text"), 20f);
        addText(root, args.getString("secondary_text"), 16f);
        addText(root, args.getString("tertiary_text"), 14f);
        Button ok = new Button(inflater.getContext());
        ok.setText(R.string.btn_ok);
        ok.setOnClickListener(new ButtonClickListener(0, this));
        root.addView(ok);
        // The root's own listener catches taps on the padding and on the text lines, which have no
        // click handlers of their own; the button keeps its own clicks.
        root.setOnClickListener(new ToolbarClickListener(0, this));
        return root;
    }

    private static void addText(LinearLayout root, String text, float size) {
        // TextUtils.isEmpty treats null and "" alike, so an absent argument and an empty one both
        // skip the line.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(root.getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only bottom padding, so each line is spaced from whatever follows it, the OK button
        // included.
        view.setPadding(0, 0, 0, DensityUtils.dpToPx(12));
        root.addView(view);
    }
}
