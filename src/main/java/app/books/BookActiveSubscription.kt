package app.books

import com.google.gson.annotations.SerializedName

/**
 * One of the user's effective book licences ("v1/licenses/effective"): the subscription that
 * gives a book; the book itself is fetched by this id.
 */
class BookActiveSubscription(
    @SerializedName("subscriptionId") private val subscriptionId: String? = null,
) {
    fun subscriptionId(): String? = subscriptionId
}
