package app.di2

/**
 * The UI module of the app's component graph: the navigation and screen factories take it, and
 * build their objects themselves.
 */
class UiModule
