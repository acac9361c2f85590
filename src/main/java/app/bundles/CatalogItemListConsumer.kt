package app.bundles

import app.events2.CatalogItemList

/** Hands each catalog item list event to the handler; kind plays no part. */
class CatalogItemListConsumer(
    private val kind: Int,
    private val handler: (CatalogItemList) -> Unit
) : io.reactivex.functions.Consumer<CatalogItemList> {
    override fun accept(it: CatalogItemList) = handler.invoke(it)
}
