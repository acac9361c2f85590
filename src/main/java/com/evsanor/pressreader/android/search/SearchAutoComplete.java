package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import app.search.AutoCompleteCallback;
import app.search.AutoCompleteErrorConsumer;
import app.search.DispatchRunnable;
import app.search.SuggestionFilter;
import app.search.SuggestionResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The query field of the search: its suggestions come from the adapter's SuggestionFilter, which
 * loads them asynchronously, instead of from Filter's own filtering.
 */
public class SearchAutoComplete extends AutoCompleteTextView {

    private final Runnable refreshRunnable = new DispatchRunnable(0, this);
    private Disposable pendingRequest;

    public SearchAutoComplete(Context context) {
        this(context, null);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for suggestions for the current text on the next pass of the UI thread. */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refreshRunnable);
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        super.onDetachedFromWindow();
    }

    private SuggestionFilter suggestionFilter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof Filterable) {
            Filter filter = ((Filterable) adapter).getFilter();
            if (filter instanceof SuggestionFilter) {
                return (SuggestionFilter) filter;
            }
        }
        return null;
    }

    /** Loads the suggestions for the view's text; a newer request replaces one still running. */
    public static void refreshFilter(SearchAutoComplete view) {
        SuggestionFilter filter = view.suggestionFilter();
        if (filter == null) {
            return;
        }
        if (view.pendingRequest != null) {
            view.pendingRequest.dispose();
        }
        Editable text = view.getText();
        view.pendingRequest = filter.requestSuggestions(text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AutoCompleteCallback(view, text), new AutoCompleteErrorConsumer(view, text));
    }

    /** Hands the suggestions to the adapter and shows them while the field has the focus. */
    public static void onFilterResult(SearchAutoComplete view, Editable text, SuggestionResult result) {
        SuggestionFilter filter = view.suggestionFilter();
        if (filter == null) {
            return;
        }
        filter.publishSuggestions(result);
        if (view.hasFocus() && view.getAdapter().getCount() > 0) {
            view.showDropDown();
        } else {
            view.dismissDropDown();
        }
    }

    /** A failed lookup leaves no suggestions shown. */
    public static void onFilterError(SearchAutoComplete view, Editable text, Throwable error) {
        logging.Logger.error(error);
        view.dismissDropDown();
    }
}
