package modules

/** A script module the webview loads before the JS runtime starts; [key] names it to the runtime. */
interface WebModule {
    val key: String

    companion object {
        /** Modules are served by the webview client from the module:// scheme. */
        fun sourceUrl(module: WebModule): String = "module://${module.key}"
    }
}
