/*
 * Shared Gson instances that differ only in how Date fields are read and written.
 */
package app.storage

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.utils.GsonCustomDateAdapter
import com.evsanor.pressreader.android.core.utils.GsonDateAdapter
import java.util.Date

object GsonProvider {

    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            Date::class.java,
            GsonDateAdapter()
        ).create()

    /**
     * Uses the pattern java.util.Date.toString produces. nullSafe lets null dates serialize as
     * JSON null instead of reaching the adapter.
     */
    val customDateGson = GsonBuilder()
        .registerTypeAdapter(
            Date::class.java,
            GsonCustomDateAdapter("EEE MMM dd HH:mm:ss z yyyy").nullSafe()
        ).create()

    private val isoDateGson: Gson = GsonBuilder()
        .registerTypeAdapter(
            Date::class.java,
            GsonCustomDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").nullSafe()
        ).create()
}
