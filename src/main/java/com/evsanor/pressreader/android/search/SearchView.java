/*
 * Builds a row of a search icon, a query field and a close icon, and wires the field's text
 * watcher and search action and both icons to helper listeners. setup attaches that row unless a
 * host already took it, then applies the default iconified state. setIconified switches between
 * icon-only and open field. setExpanded also shows the keyboard, or on collapse optionally clears
 * the text and tells the back listener. Each text change is passed to the query listener straight
 * away when non-empty, and it also reschedules one delayed TaskRunnable. Submitting trims the
 * query and closes suggestions and keyboard. The public fields are shared with those helpers.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.search.SearchActionListener;
import app.search.SearchViewCloseListener;
import app.search.SearchViewOpenListener;
import app.search.ShowKeyboardClickListener;
import app.search.TaskRunnable;

/**
 * The search of the reader's toolbar and of the article flow: an icon that expands into a query
 * field. Typing tells the query listener after a short pause; the search action submits.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryListener {
        void onQueryTextChanged(String text);

        void onQueryTextSubmit(String query);
    }

    public interface OnBackListener {
        void onBack();
    }

    /** Waits for a pause in typing before the query listener hears of the text. */
    public final class QueryTextWatcher implements TextWatcher {
        /**
         * Exposes the enclosing view to code that holds this watcher; the TaskRunnable below is
         * built from the watcher.
         */
        public final SearchView searchView = SearchView.this;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing the previous runnable means only the last edit within the delay runs;
            // typing "abc" quickly schedules three, but only the one from "c" fires, 300 ms later.
            if (pendingFilterRunnable != null) {
                removeCallbacks(pendingFilterRunnable);
            }
            pendingFilterRunnable = new TaskRunnable(0, this);
            postDelayed(pendingFilterRunnable, FILTER_DELAY_MS);
            // Empty text, as after clearing the field, is not passed on; non-empty text reaches
            // the listener right away, apart from the delayed runnable.
            if (mClickListener != null && !TextUtils.isEmpty(s)) {
                mClickListener.onQueryTextChanged(s.toString());
            }
        }
    }

    /**
     * Delay in milliseconds between the last edit and the scheduled TaskRunnable.
     */
    private static final long FILTER_DELAY_MS = 300;

    public final AutoCompleteTextView queryTextView;
    public final View contentView;
    private final ImageView searchIcon;
    private final ImageView closeIcon;
    /**
     * Mirrors the last value given to setIconified.
     */
    public boolean iconified;
    private boolean iconifiedByDefault;
    /**
     * Set by setExpanded; nothing in this class reads it.
     */
    public int expandMode;
    public Runnable pendingFilterRunnable;
    public OnQueryListener mClickListener;
    private OnBackListener backListener;
    private boolean resetTextOnBack;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        queryTextView = new AutoCompleteTextView(context);
        queryTextView.setSingleLine(true);
        queryTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        closeIcon = new ImageView(context);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        content.addView(searchIcon);
        // Zero width with weight 1 gives the field all the space left between the two icons.
        content.addView(queryTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        content.addView(closeIcon);
        // The row is not added here; setup adds it, or a host places it in its own layout.
        contentView = content;
        queryTextView.addTextChangedListener(new QueryTextWatcher());
        queryTextView.setOnEditorActionListener(new SearchActionListener(this));
        searchIcon.setOnClickListener(new SearchViewOpenListener(this));
        closeIcon.setOnClickListener(new SearchViewCloseListener(this));
    }

    /** Puts the search in this view; a host may instead take {@link #contentView} into its own layout. */
    public void setup() {
        // A view can have only one parent, and addView throws if contentView already has one, so
        // it is added only when no host took it.
        if (contentView.getParent() == null) {
            addView(contentView);
        }
        setIconified(iconifiedByDefault);
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
        this.iconifiedByDefault = iconifiedByDefault;
        // Applied at once as well, so it takes effect even before setup.
        setIconified(iconifiedByDefault);
    }

    /** Iconified, only the search icon shows; otherwise the query field does. */
    public void setIconified(boolean iconified) {
        this.iconified = iconified;
        // The search icon stays visible in both states; only the field and the close icon are
        // toggled.
        queryTextView.setVisibility(iconified ? GONE : VISIBLE);
        closeIcon.setVisibility(iconified ? GONE : VISIBLE);
        if (iconified) {
            // Collapsing also closes the suggestions and the keyboard. Opening does not show the
            // keyboard here; setExpanded does that.
            dismissSuggestions();
            hideKeyboard();
        }
    }

    public void setExpanded(boolean expanded, int mode) {
        expandMode = mode;
        setIconified(!expanded);
        if (expanded) {
            // The keyboard helper is called directly, as if this view had been clicked.
            new ShowKeyboardClickListener(this).onClick(this);
        } else {
            // Only on collapse, and only when enabled. The cleared text reaches the watcher as
            // empty, so the delayed runnable is rescheduled but the query listener is not called.
            if (resetTextOnBack) {
                queryTextView.setText(null);
            }
            if (backListener != null) {
                backListener.onBack();
            }
        }
    }

    public CharSequence getQuery() {
        return queryTextView.getText();
    }

    public void setQuery(String query, boolean submit) {
        queryTextView.setText(query);
        // Puts the cursor at the end of the new text; a null query clears the field and sets no
        // selection.
        if (query != null) {
            queryTextView.setSelection(query.length());
        }
        if (submit) {
            submitQuery();
        }
    }

    public void setHint(String hint) {
        queryTextView.setHint(hint);
    }

    /** Hands the query, when there is one, to the query listener. */
    public void submitQuery() {
        CharSequence query = getQuery();
        // The submitted text is trimmed, e.g. "  news " gives "news"; an empty field or a missing
        // listener submits nothing.
        if (!TextUtils.isEmpty(query) && mClickListener != null) {
            mClickListener.onQueryTextSubmit(query.toString().trim());
        }
        // Suggestions and keyboard close whether or not a query was submitted.
        dismissSuggestions();
        hideKeyboard();
    }

    public void refreshPopup(boolean show) {
        if (show) {
            queryTextView.showDropDown();
        } else {
            queryTextView.dismissDropDown();
        }
    }

    public void dismissSuggestions() {
        queryTextView.dismissDropDown();
    }

    /** The listener that runs the searches. */
    public OnQueryListener getSearchController() {
        // The same listener that setOnQueryTextListener stored.
        return mClickListener;
    }

    public void setOnQueryTextListener(OnQueryListener listener) {
        mClickListener = listener;
    }

    public void setListener(OnBackListener listener) {
        backListener = listener;
    }

    public void setResetTextOnBack(boolean reset) {
        resetTextOnBack = reset;
    }

    @Override
    public void clearFocus() {
        // Focus sits in the query field, a child view, so it is cleared there before this view's
        // own focus.
        queryTextView.clearFocus();
        super.clearFocus();
    }

    private void hideKeyboard() {
        // The field's window token identifies the window whose keyboard is hidden; no system
        // service means nothing is done.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(queryTextView.getWindowToken(), 0);
        }
    }
}
