package app.network

/**
 * The network module of the app's component graphs: its factories (Gson, AppServices and the
 * server APIs built from it) take it, and build their objects themselves.
 */
class ModuleRegistry
