/*
 * Holds one device entry for display in an account's list of devices.
 */
package app.account2

import java.util.Date

data class UiAccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Date,
    val isCurrentDevice: Boolean,
)
