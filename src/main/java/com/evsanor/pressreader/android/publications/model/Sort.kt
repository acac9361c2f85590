/*
 * Lists the orderings a Section can request, each read from the lowercase string in its
 * SerializedName.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Sort {

    @SerializedName("rate")
    Rate,

    @SerializedName("alpha")
    Alpha,

    @SerializedName("date")
    Date,

    @SerializedName("order")
    Order

}
