/*
 * Builds a new AlsaNoHelper on every get, pairing the AlsaNoStore taken from the AppContext
 * instance with a fresh ReadingSession created from "Radio" and 2.
 */
package app.di.radio;

import app.articlepreview.FeedViewHolderFactory;
import app.di3.AppContext;
import alsano.AlsaNoHelper;
import alsano.AlsaNoStore;
import reporting.ReadingSession;

/**
 * Creates the reading map helper used by the radio screens.
 */
public final class RadioServiceProvider implements dagger.internal.Factory {
    public final FeedViewHolderFactory feedViewHolderFactory;

    public RadioServiceProvider(FeedViewHolderFactory feedViewHolderFactory) {
        this.feedViewHolderFactory = feedViewHolderFactory;
    }

    @Override
    public final Object get() {
        // getClass makes a null factory fail with NullPointerException before anything is built.
        feedViewHolderFactory.getClass();
        AlsaNoHelper helper;
        ReadingSession reading = new ReadingSession("Radio", 2);
        // The store is read through AppContext.getInstance at each call, not through the
        // constructor.
        AlsaNoStore store = AppContext.getInstance().alsaNoStoreProvider.get();
        helper = new AlsaNoHelper(store, reading);
        return helper;
    }
}
