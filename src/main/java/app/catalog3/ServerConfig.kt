package app.catalog3

/**
 * The server modes the debug settings choose between. The one mode is "Productive": the content
 * server this app is set up for (the app.server.url property that [ApiRequest] reads), so choosing
 * it leaves the requests' address as it is.
 */
object ServerConfig {

    private val modes = arrayOf("Productive")

    /** The names of the server modes, in the order the debug settings list them. */
    @JvmStatic
    fun getServiceList(): Array<String> = modes.copyOf()

    /** The mode chosen in the debug settings ("Productive" unless one was chosen). */
    @JvmStatic
    var serverMode: String? = "Productive"
}
