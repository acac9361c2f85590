package app.publications.ui2

import io.reactivex.functions.Consumer

/** Hands the address of a loaded masthead image to [listener], which shows it. */
class MastheadConsumer(private val listener: (String) -> Unit) : Consumer<String> {

    override fun accept(url: String) {
        listener(url)
    }
}
