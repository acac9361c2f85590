package publications.hub

/** The publications hub's shared types. */
object PublicationsHub {

    /** How a list of the hub is refreshed: from what is already loaded, or again from the server. */
    enum class RefreshAction {
        CACHED,
        RELOAD,
    }
}
