package app.radiodata;

import app.di3.AppContext;
import app.radio.loader.RadioNewspaperRepository;
import app.radio.loader.RadioResponseParser;
import radio.RadioRequestHelper;

/**
 * Builds the radio repository on every get(): the component's request helper and a parser over
 * the app-wide newspaper catalog, as the radio module's own repository provider does.
 */
public final class RadioRepositoryFactory implements dagger.internal.Factory<RadioNewspaperRepository> {
    public final javax.inject.Provider<RadioRequestHelper> requestHelperProvider;

    public RadioRepositoryFactory(javax.inject.Provider requestHelperProvider) {
        this.requestHelperProvider = requestHelperProvider;
    }

    @Override
    public final RadioNewspaperRepository get() {
        return new RadioNewspaperRepository(requestHelperProvider.get(),
                new RadioResponseParser(AppContext.getInstance().getNewspaperCatalog()));
    }
}
