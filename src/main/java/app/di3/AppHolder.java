/*
 * Keeps the view-model component in a static field for app-wide lookup.
 */
package app.di3;

public final class AppHolder {
    public static ViewModelTarget instance;

    public static void setInstance(ViewModelComponent.ViewModelComponentImpl component) {
        instance = component;
    }

}
