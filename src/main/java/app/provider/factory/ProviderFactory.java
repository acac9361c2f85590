/*
 * Dagger factory that builds a new StorageViewModel from a CompositeAnalyticsTracker and an
 * AdvertisementFramework. It takes both from its two providers each time get is called.
 */
package app.provider.factory;

import app.ads2.AdvertisementFramework;
import analytics.CompositeAnalyticsTracker;
import app.di.ComponentFactory.ComponentImpl.CacheProvider;
import app.di.ComponentFactory.ComponentImpl.StoreProvider;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
	public final javax.inject.Provider<CompositeAnalyticsTracker> settingsProvider;
	public final javax.inject.Provider<AdvertisementFramework> accountProvider;

	/**
	 * The CacheProvider and StoreProvider arguments are stored as providers of the tracker and the
	 * framework, despite the field names.
	 */
	public ProviderFactory(final CacheProvider settingsProvider, final StoreProvider provider) {
		this.settingsProvider = settingsProvider;
		this.accountProvider = provider;
	}

	@Override
	public final Object get() {
		final CompositeAnalyticsTracker settings = this.settingsProvider.get();
		final AdvertisementFramework account = this.accountProvider.get();
		return new storage.StorageViewModel(settings, account);
	}
}
