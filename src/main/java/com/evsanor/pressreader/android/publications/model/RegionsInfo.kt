/*
 * Pairs a heading title with the list of Region values shown under it.
 */
package com.evsanor.pressreader.android.publications.model

data class RegionsInfo(
    val title: String,
    val regions: List<Region>,
)
