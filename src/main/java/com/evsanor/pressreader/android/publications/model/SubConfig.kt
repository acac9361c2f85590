package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/** Settings of a section's inner lists, such as the order within each category. */
data class SubConfig(
    @SerializedName("sort") var sort: Sort? = null,
)
