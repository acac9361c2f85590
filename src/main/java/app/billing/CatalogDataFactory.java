/*
 * Dagger factory that, on each get() call, takes an AccountRepository and a TrialEligibilityLoader
 * from its two providers and wraps them in a new TrialEligibilityChecker.
 */
package app.billing;

import app.catalog3.TrialEligibilityLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.billing.AccountRepository;

public final class CatalogDataFactory implements Factory {
    public final Provider<AccountRepository> accountProvider;
    /**
     * Despite its name, supplies the TrialEligibilityLoader, which is the checker's second
     * constructor argument.
     */
    public final Provider<TrialEligibilityLoader> settingsProvider;

    public CatalogDataFactory(Provider<AccountRepository> accountProvider,
            Provider<TrialEligibilityLoader> settingsProvider) {
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        AccountRepository accountRepository = accountProvider.get();
        TrialEligibilityLoader eligibilityLoader = settingsProvider.get();
        return new TrialEligibilityChecker(accountRepository, eligibilityLoader);
    }
}
