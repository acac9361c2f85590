package app.di3;

public final class AppHolder {
    /**
     * Null until setInstance is called; each call replaces the previous one.
     */
    public static CoreComponent instance;

    public static void setInstance(DaggerCoreComponent.CoreComponentImpl component) {
        instance = component;
    }

}
