package app.services

import java.util.HashMap

/**
 * Defaults give an empty service map and no need for email permissions.
 */
data class AvailableServices(
    val services: HashMap<String, String> = HashMap(),
    val needEmailPermissions: Boolean = false
)
