package app.config.model

/**
 * The remote settings of the current service, by key, as [app.config.ConfigStore] loads and keeps
 * them.
 */
class ServiceConfig(@JvmField val values: Map<String, String>)
