package app.settings

import app.catalog3.ApiRequest

/**
 * One server address setting of the get-base-urls answer: a `<service name version>` element
 * whose `<url>` texts are its [entries]. Until an answer fills it, a setting points at the
 * content server this app is set up for ([ApiRequest.serverUrl], the app.server.url property).
 */
open class AppSettings(@JvmField val name: String, private val defaultValue: String) {

    /** The key the setting is looked up by in a settings map: its service name. */
    @JvmField
    val key: String = name

    @JvmField
    var version: String = ""

    /** The addresses the server gave, first one preferred; lock the list to use it. */
    @JvmField
    val entries: MutableList<String> = ArrayList()

    /** The first address the server gave, or the default while it gave none. */
    fun getValue(): String = synchronized(entries) { entries.firstOrNull() } ?: defaultValue

    /** A fresh base-url setting, apart from the shared one in [settings]. */
    class Setting : AppSettings(BASE_URL, ApiRequest.serverUrl)

    companion object {
        const val BASE_URL = "base-url"
        const val SERVER_URL = "server-url"
        const val UPLOAD_URL = "upload-url"
        const val HUB_URL = "hub-url"

        /** The base address of a service's commands. */
        @JvmField
        val baseUrlSetting: AppSettings = AppSettings(BASE_URL, ApiRequest.serverUrl)

        /** The web services' root address; callers append the service path to it. */
        @JvmField
        val serverUrl: AppSettings = AppSettings(SERVER_URL, ApiRequest.serverUrl + "/")

        /** Where user files are uploaded (callers append /v1/upload). */
        @JvmField
        val uploadEndpoint: AppSettings = AppSettings(UPLOAD_URL, ApiRequest.serverUrl)

        /** The address of the publications hub's content; the hub reloads when it changes. */
        @JvmField
        val hubService: AppSettings = AppSettings(HUB_URL, ApiRequest.serverUrl)

        /** Every setting by name, as the get-base-urls listeners fill them. */
        @JvmField
        val settings: HashMap<String, AppSettings> = hashMapOf(
            BASE_URL to baseUrlSetting,
            SERVER_URL to serverUrl,
            UPLOAD_URL to uploadEndpoint,
            HUB_URL to hubService
        )
    }
}
