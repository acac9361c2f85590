package app.hotspot;

import app.settings.dialogs.MirovikController;

import factory.Factory;

import inject.Provider;

import sources.DataSource;

/**
 * Each get() creates a fresh HotSpotDataSource around a data source and a mirovik controller,
 * taken from the two providers.
 */
public final class SessionFactory implements Factory {
    public final Provider<DataSource> readerProvider;
    public final Provider<MirovikController> preferencesProvider;

    public SessionFactory(Factory readerProvider, Provider preferencesProvider) {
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
