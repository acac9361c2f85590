/*
 * These are two RxJava mapping functions. One returns the items member of a JSON object, or null
 * when it is absent. The other maps any error to an empty Optional.
 */
package app.catalog3

import com.google.gson.JsonElement
import app.account.Optional
import io.reactivex.functions.Function

object ItemsOrEmptyMapper : Function<JsonElement, JsonElement?> {
  override fun apply(it: JsonElement): JsonElement? {
    return it.asJsonObject["items"]
  }
}

object DefaultMapper : Function<Throwable, Optional<Any>?> {
  override fun apply(it: Throwable): Optional<Any>? {
    return Optional.EMPTY as Optional<Any>
  }
}
