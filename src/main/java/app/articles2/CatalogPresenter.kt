package app.articles2

import io.reactivex.functions.BiFunction

/**
 * Joins a catalog load with the refresh of the user's subscriptions that runs beside it: the
 * catalog goes on once the subscriptions are stored too.
 */
class CatalogPresenter : BiFunction<Any, Any, Any> {
    override fun apply(catalog: Any, subscriptions: Any): Any = catalog
}
