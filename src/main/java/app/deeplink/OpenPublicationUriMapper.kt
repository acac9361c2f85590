/*
 * Completes a publication deep link from a resolve response. A non-null JSON object sets the open
 * path and its CID. A date is added only when the matcher's third path segment is non-empty and
 * all digits.
 */
package app.deeplink

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonElement
import java.util.regex.Matcher

class OpenPublicationUriMapper(private val builder: Uri.Builder, private val matcher: Matcher) : (JsonElement) -> Uri {
    override fun invoke(element: JsonElement): Uri {
        if (!element.isJsonNull) {
            val obj = element.asJsonObject
            builder.path("open")
            builder.appendQueryParameter("cid", obj["CID"].asString)
            if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                builder.appendQueryParameter("date", matcher.group(3))
            }
        }
        return builder.build()
    }
}
