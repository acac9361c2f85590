/*
 * Lists the kinds of Section a publications screen can hold. Gson matches each constant to the
 * JSON string in its SerializedName, not to the constant's own name.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Type {

    @SerializedName("all")
    All,

    @SerializedName("today_editions")
    TodayEditions,

    /**
     * The JSON value co_branding_banner maps to DalraVanBanner.
     */
    @SerializedName("co_branding_banner")
    DalraVanBanner,

    @SerializedName("recommended")
    Recommended,

    /**
     * The JSON value filter maps to CommonFilterButtons.
     */
    @SerializedName("filter")
    CommonFilterButtons,

    @SerializedName("categories")
    Categories,

    @SerializedName("category_buttons")
    CategoryButtons,

    /**
     * favorites maps to MyPublications, and downloaded maps to MyDownloaded below.
     */
    @SerializedName("favorites")
    MyPublications,

    @SerializedName("downloaded")
    MyDownloaded,

    @SerializedName("latest_issues")
    LatestIssues,

    @SerializedName("linked_services")
    LinkedServices,

    @SerializedName("recently_read")
    RecentlyRead,

    @SerializedName("top_magazines")
    TopMagazines,

    @SerializedName("top_newspapers")
    TopNewspapers,

    @SerializedName("books")
    Books,

    @SerializedName("hotspot")
    HotSpot
}
