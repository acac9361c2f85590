package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** A region to narrow a catalog to: its name, its depth in the region tree and its filter. */
data class Region(
    val name: String,
    val level: Int,
    val filter: NewspaperFilter,
)
