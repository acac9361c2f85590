package app.di3;

import android.content.Context;

import app.billing.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Hands out the app's store-billing facade: one {@link AccountRepository} over the app context,
 * built on the first get() and shared by every view model that takes it.
 */
public final class ContentInfo implements Factory<AccountRepository> {
    public final ServiceModule module;

    public final Provider<Context> contextProvider;

    private AccountRepository repository;

    public ContentInfo(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public synchronized AccountRepository get() {
        if (repository == null) {
            repository = new AccountRepository(contextProvider.get());
        }
        return repository;
    }
}
