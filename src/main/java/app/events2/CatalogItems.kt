/*
 * Event that carries a list of publications with their catalog.
 */
package app.events2

import app.articles2.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Publication2

class CatalogItems(val catalog: CatalogManager, val items: List<Publication2>)
