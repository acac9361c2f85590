/*
 * Two account flags, bookmarks and thumbnails, are kept through the user/settings endpoint.
 * loadSettings fetches the JSON and parse turns it into a UserInfo, while updateSettings puts both
 * flags into one PUT body. Both calls run their request on the io scheduler.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.view.model.UserInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Reads and writes the account's synchronized settings ("user/settings"). */
object UserSettingsLoader {

    /** A missing flag reads as false. */
    @JvmStatic
    fun loadSettings(service: Service?): Single<UserInfo> {
        return ApiRequest(service, "user/settings").get()
            .map { parse(it) }
            .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun updateSettings(service: Service?, includeThumbnails: Boolean, includeBookmarks: Boolean): Completable {
        val body = JsonObject()
        body.addProperty("IncludeThumbnails", includeThumbnails)
        body.addProperty("IncludeBookmarks", includeBookmarks)
        val request = ApiRequest(service, "user/settings")
        request.body = body.toString()
        return request.put().ignoreElement().subscribeOn(Schedulers.io())
    }

    private fun parse(json: JsonElement): UserInfo {
        // An answer that is not a JSON object, such as null or an array, is read as an empty
        // object, so both flags come out false.
        val settings = if (json.isJsonObject) json.asJsonObject else JsonObject()
        return UserInfo(
            includeBookmarks = settings.flag("IncludeBookmarks"),
            includeThumbnails = settings.flag("IncludeThumbnails"),
        )
    }

    private fun JsonObject.flag(name: String): Boolean {
        val value = get(name)
        // A non-boolean primitive is read through Gson's asBoolean, so the string "true" gives
        // true and other text gives false.
        return value != null && value.isJsonPrimitive && value.asBoolean
    }
}
