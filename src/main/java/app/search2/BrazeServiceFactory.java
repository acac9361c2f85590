package app.search2;

import app.suppliers.BrazeBannerConverter;

import com.braze.Braze;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the {@link ContentCardsRepository} over the Braze client, with its own banner converter.
 */
public final class BrazeServiceFactory implements Factory<ContentCardsRepository> {
    public final Provider<Braze> brazeProvider;

    public BrazeServiceFactory(Provider<Braze> brazeProvider) {
        this.brazeProvider = brazeProvider;
    }

    @Override
    public ContentCardsRepository get() {
        return new ContentCardsRepository(brazeProvider.get(), new BrazeBannerConverter());
    }
}
