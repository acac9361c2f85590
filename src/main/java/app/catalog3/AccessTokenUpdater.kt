/*
 * Copies the access_token string and expires_on number from a JSON object into the shared token
 * fields of FileUploader.
 */
package app.catalog3

import com.google.gson.JsonElement

object AccessTokenUpdater : Function1<JsonElement, Unit> {
  override fun invoke(it: JsonElement) {
    val asJsonObject = it.asJsonObject
    FileUploader.accessToken = asJsonObject.get("access_token").asString
    FileUploader.tokenExpiry = asJsonObject.get("expires_on").asLong
  }
}
