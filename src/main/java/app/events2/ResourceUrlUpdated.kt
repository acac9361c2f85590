/*
 * Data event that names, by string, a service whose resource URL changed.
 */
package app.events2

data class ResourceUrlUpdated(val serviceName: String)
