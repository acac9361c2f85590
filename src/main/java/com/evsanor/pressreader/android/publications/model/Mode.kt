package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/** How a hub section lays out its publications. */
enum class Mode {

    @SerializedName("list")
    List
}
