/*
 * Data holder pairing a string-to-string map with an email-permissions flag, defaulting to an
 * empty map and false.
 */
package app.services

import java.util.HashMap

data class AvailableServices(
    @JvmField val services: HashMap<String, String> = HashMap(),
    @JvmField val needEmailPermissions: Boolean = false
)
