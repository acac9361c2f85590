package com.evsanor.pressreader.android.publications.model

/**
 * A publication's favorite state as the details screen shows it: [confirmed] is true once the
 * server has taken the change, false while it is pending or after it failed.
 */
data class FavoriteStatus(
    val isFavorite: Boolean,
    val title: String,
    val confirmed: Boolean,
)
