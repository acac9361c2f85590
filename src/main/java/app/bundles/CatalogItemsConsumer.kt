package app.bundles

import app.events2.CatalogItems

/** Hands each catalog items event to the handler; kind plays no part. */
class CatalogItemsConsumer(
    private val kind: Int,
    private val handler: (CatalogItems) -> Unit
) : io.reactivex.functions.Consumer<CatalogItems> {
    override fun accept(it: CatalogItems) = handler.invoke(it)
}
