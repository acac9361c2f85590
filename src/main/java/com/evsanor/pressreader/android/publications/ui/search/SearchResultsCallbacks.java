/*
 * A marker interface extending UiEvent, with one shared stateless implementation exposed through
 * INSTANCE for callers needing a default.
 */
package com.evsanor.pressreader.android.publications.ui.search;

import events.UiEvent;

public interface SearchResultsCallbacks extends UiEvent {

    final class DefaultSearchResultsCallbacks implements SearchResultsCallbacks {

        public static final SearchResultsCallbacks.DefaultSearchResultsCallbacks INSTANCE = new DefaultSearchResultsCallbacks();
    }

}
