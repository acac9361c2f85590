/*
 * Describes one section of a publications screen as Gson reads it from JSON, with each property
 * mapped to the key in its SerializedName annotation. Every parameter has a default, so Kotlin
 * generates a no-argument constructor, and keys missing from the JSON keep these defaults.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("type") var type: Type = Type.All,
    @SerializedName("mode") var mode: Mode = Mode.List,
    @SerializedName("sort") var sort: Sort = Sort.Rate,
    @SerializedName("show_title") var show_title: Boolean = true,
    @SerializedName("title") var title: String? = null,
    @SerializedName("title_loc_key") var title_res_key: String? = null,
    @SerializedName("see_all") var seeAll: Boolean = true,
    @SerializedName("cid") var cidFilter: CidFilter? = null,
    @SerializedName("is_combined") var isCombined: Boolean = false,
    @SerializedName("new") var new: Boolean = false,
    @SerializedName("standout") var standout: Boolean = false,
    @SerializedName("promote_locals") var promoteLocals: Boolean = false,

    @SerializedName("sub_config") var subConfig: SubConfig? = null,
)
