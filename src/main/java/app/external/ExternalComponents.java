/*
 * Setup takes a fixed order: setComponent stores the injector as the app component, then build
 * checks that one was set and wraps it in ExternalComponentImpl, which only holds it as
 * coreComponent.
 */
package app.external;

import java.util.Objects;

import app.di3.AppComponent;
import app.di3.ArticleInjector;

/**
 * Builds the external-system screens' graph on top of the app component.
 */
public final class ExternalComponents {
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

        public final ExternalComponentImpl build() {
            // Calling build before setComponent fails here with an IllegalStateException naming
            // AppComponent, not later with a null graph.
            dagger.internal.Preconditions.checkBuilderRequirement(component, AppComponent.class);
            return new ExternalComponentImpl(component);
        }
    }

    public static final class ExternalComponentImpl implements ExternalComponent {
        public final AppComponent coreComponent;

        public ExternalComponentImpl(AppComponent component) {
            coreComponent = component;
        }
    }
}
