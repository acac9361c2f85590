package app.di3;

/**
 * The service module of the app's component graphs: the factories that take it build their
 * objects themselves.
 */
public final class ServiceModule {
}
