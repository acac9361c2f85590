/*
 * Keeps the ServiceManager provider it was built with and asks it once per get(), passing the
 * result to the new view model. Whether the manager is shared depends on that provider.
 */
package comments;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new CommentsViewModel on every get().
 */
public final class CommentsFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public CommentsFactory(javax.inject.Provider serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public final Object get() {
        return new CommentsViewModel(serviceManagerProvider.get());
    }
}
