/*
 * A Dagger factory that, on each get(), asks its two providers for an error handler and a service
 * manager and hands both to a new ArticleDetailsViewModel. It keeps nothing between calls.
 */
package articledetails;

import app.crashreporting.ErrorHandler;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel;

/**
 * Builds a new ArticleDetailsViewModel on every get().
 */
public final class FragmentFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ErrorHandler> errorHandlerProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    /**
     * The raw providers are stored as typed fields unchecked, so a mismatched value shows up only
     * as a cast failure in get().
     */
    public FragmentFactory(javax.inject.Provider errorHandlerProvider, javax.inject.Provider serviceManagerProvider) {
        this.errorHandlerProvider = errorHandlerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public final Object get() {
        return new ArticleDetailsViewModel(errorHandlerProvider.get(), serviceManagerProvider.get());
    }
}
