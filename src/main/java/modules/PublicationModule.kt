package modules

/** The reader runtime's modules: the publication model and the navigator. */
enum class PublicationModule(override val key: String) : WebModule {
    Publication("publication"),
    Navigator("navigator"),
}
