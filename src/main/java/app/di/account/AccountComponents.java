package app.di.account;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di3.AppComponent;
import app.di3.ArticleInjector;

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel;
import com.evsanor.pressreader.android.accounts.authorization.fragments.ConsentViewModel;
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment;

import java.util.Objects;

import permissions.PermissionHelperWrapper;

/**
 * Builds the sign-in screens' graph on top of the app component: their view models, made with the
 * app's services, and the app's settings the screens read through coreComponent.
 */
public final class AccountComponents {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AppComponent component;

        /**
         * A null argument throws NullPointerException at once.
         */
        public final Builder setComponent(ArticleInjector articleInjector) {
            component = Objects.requireNonNull(articleInjector);
            return this;
        }

        public final AccountComponentImpl build() {
            dagger.internal.Preconditions.checkBuilderRequirement(component, AppComponent.class);
            return new AccountComponentImpl(component);
        }
    }

    public static final class AccountComponentImpl implements AccountComponent {
        public final AppComponent coreComponent;
        public final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

        public AccountComponentImpl(AppComponent component) {
            coreComponent = component;
            viewModelFactoryProvider = () -> new AccountViewModelFactory(component);
        }

        /** Hands the push notification request its configuration, settings, analytics and permissions. */
        public void inject(PushNotificationsFragment fragment) {
            fragment.appConfiguration = coreComponent.getAppConfiguration();
            fragment.userSettings = coreComponent.getAppSettings();
            fragment.analytics = coreComponent.getCompositeAnalyticsTracker();
            fragment.permissionHelper = new PermissionHelperWrapper(coreComponent.getContext());
        }
    }

    /**
     * Makes the sign-in screens' view models; the services are read from the app component when a
     * view model is made, not when the factory is.
     */
    public static final class AccountViewModelFactory implements ViewModelProvider.Factory {
        public final AppComponent component;

        public AccountViewModelFactory(AppComponent component) {
            this.component = component;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (modelClass == AuthorizationViewModel.class) {
                return (T) new AuthorizationViewModel(
                        component.getCompositeAnalyticsTracker(),
                        component.getAppConfiguration(),
                        component.getGeneralInfo(),
                        component.getServiceManager(),
                        component.getAuthPresenter(),
                        component.getUiProviderManager());
            }
            if (modelClass == ConsentViewModel.class) {
                return (T) new ConsentViewModel(component.getCompositeAnalyticsTracker(), component.getServiceManager());
            }
            throw new IllegalArgumentException("No view model " + modelClass.getName() + " in the account component");
        }
    }
}
