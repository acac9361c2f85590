package app.hotspot;

import app.settings.dialogs.MirovikController;

import dagger.internal.Factory;

import javax.inject.Provider;

import sources.DataSource;

/**
 * Each get() creates a fresh HotSpotDataSource around a data source and a mirovik controller,
 * taken from the two providers.
 */
public final class SessionFactory implements Factory {
    public final Provider<DataSource> readerProvider;
    public final Provider<MirovikController> preferencesProvider;

    public SessionFactory(Provider readerProvider, Provider preferencesProvider) {
        this.readerProvider = readerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        DataSource dataSource = readerProvider.get();
        MirovikController mirovikController = preferencesProvider.get();
        return new HotSpotDataSource(dataSource, mirovikController);
    }
}
