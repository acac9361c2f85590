/*
 * Returns params.url from the JSON with an accessToken query parameter appended and URL-encoded,
 * e.g. "page?a=1" with token "t" gives "page?a=1&accessToken=t".
 */
package app.auth3

import android.net.Uri
import com.google.gson.JsonObject

object AccessTokenUrlBuilder : (JsonObject, String) -> String {
    override fun invoke(jsonObject: JsonObject, token: String): String {
        val urlStr = jsonObject.getAsJsonObject("params").get("url").asString
        val uri = Uri.parse(urlStr).buildUpon()
            .appendQueryParameter("accessToken", token)
            .build()
        return uri.toString()
    }
}
