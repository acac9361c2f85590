package app.neworder

import dalravan.DalraVanConfigurationItem
import mvi.SettingsItemSource

/** The order screen's state: the co-branding (DalraVan) banner configuration, once loaded. */
data class AccountsUiState(
    val dalraVanUiState: DalraVanConfigurationItem? = null,
) : SettingsItemSource
