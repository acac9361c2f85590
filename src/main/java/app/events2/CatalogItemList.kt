/*
 * Event that carries a list of publications built from a catalog.
 */
package app.events2

import app.articles2.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Publication2

class CatalogItemList(catalog: CatalogManager, val items: List<Publication2>)
