package app.di2

/**
 * The core module of the app's component graph: its factories (Gson, the services made from
 * AppServices, the featured content) take it, and build their objects themselves.
 */
class CoreModule
