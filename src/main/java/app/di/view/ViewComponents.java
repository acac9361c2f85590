/*
 * Builds the custom views' component. setComponent stores the app component, build() checks that
 * one was set and wraps it in ViewComponentImpl, which only holds it as coreComponent for the
 * views to read.
 */
package app.di.view;

import java.util.Objects;

import app.di3.AppComponent;
import app.di3.ArticleInjector;

/**
 * Builds the custom views' graph on top of the app component.
 */
public final class ViewComponents {
    public static Builder newBuilder() {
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

        public final ViewComponentImpl build() {
            // Throws IllegalStateException when setComponent was never called.
            dagger.internal.Preconditions.checkBuilderRequirement(component, AppComponent.class);
            return new ViewComponentImpl(component);
        }
    }

    public static final class ViewComponentImpl implements ViewComponentHolder {
        public final AppComponent coreComponent;

        public ViewComponentImpl(AppComponent component) {
            coreComponent = component;
        }
    }
}
