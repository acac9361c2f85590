package app.catalog3

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

/**
 * Reads the user's library profile (user/library/profile): the outside account the user signed
 * in with, as its id and provider. Only the exposed fields are read.
 */
class ProfileResponseParser : io.reactivex.functions.Function<JsonElement, SubscriptionStatusLoader.ExternalAccount> {
    override fun apply(json: JsonElement): SubscriptionStatusLoader.ExternalAccount =
        GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .fromJson(json, SubscriptionStatusLoader.ExternalAccount::class.java)
}
