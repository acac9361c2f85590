package app.articles2

import android.content.ContentValues
import app.di3.AppContext
import app.events.DateFormats
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.LinkedList

/**
 * Reads a downloaded catalog (see CatalogXmlCall) into its publications: the categories (through
 * the category parser), the countries, the newspapers with their supplements, and the bundles each
 * newspaper belongs to. The bundle membership is stored for the service; the publications are
 * handed on.
 */
class CatalogXmlProcessor(
    private val parser: CategoryParser,
    /** Categories by name. */
    private val categories: HashMap<String, Category>,
    /** Country names by country code. */
    private val countries: HashMap<String, String>,
    /** The publications in catalog order, supplements after their newspaper. */
    private val newspapers: ArrayList<Publication2>,
    /** The publications by cid. */
    private val byCid: HashMap<String, Publication2>,
    /** The cids of each bundle, by bundle id. */
    private val bundles: HashMap<String, MutableList<String>>,
    /** Newspaper elements still to read, each with the newspaper it is a supplement of. */
    private val pending: LinkedList<Pair<XmlNode, Publication2?>>
) : Function<XmlNode, SingleSource<List<Publication2>>> {

    override fun apply(response: XmlNode): SingleSource<List<Publication2>> {
        response.child("categories")?.let { parser.parseCategories(categories, it, null) }
        response.child("countries")?.children?.forEach { node ->
            val code = node.attribute("code")
            if (code != null) {
                countries[code] = DateFormats.optGetValue(node, "name", code)
            }
        }
        response.child("newspapers")?.children?.forEach { pending.add(Pair(it, null)) }
        while (pending.isNotEmpty()) {
            val (node, parent) = pending.removeFirst()
            val cid = node.attribute("cid") ?: continue
            val publication = Publication2()
            publication.cid = cid
            publication.title = DateFormats.optGetValue(node, "title", cid)
            publication.country = node.attribute("country")
            publication.language = node.attribute("language")
            publication.category = node.attribute("category")?.let { categories[it]?.displayName ?: it }
            publication.sortOrder = DateFormats.parseIntOr(newspapers.size, node.attribute("order"))
            publication.parent = parent
            publication.parentCid = parent?.cid
            newspapers.add(publication)
            byCid[cid] = publication
            node.children.filter { it.name == node.name }.forEach { pending.add(Pair(it, publication)) }
        }
        response.child("bundles")?.children?.forEach { node ->
            val id = node.attribute("id") ?: return@forEach
            bundles.getOrPut(id) { ArrayList() }
                .addAll(node.children.mapNotNull { it.attribute("cid") }.filter { byCid.containsKey(it) })
        }
        saveBundles()
        return Single.just(newspapers)
    }

    /** Replaces the stored bundle membership of the service with the catalog's. */
    private fun saveBundles() {
        val database = AppContext.getInstance().databaseHolder.open() ?: return
        val serviceId = parser.service.id.toString()
        try {
            database.beginTransaction()
            database.delete("newspapers_to_bundles", "service_id=?", arrayOf(serviceId))
            val values = ContentValues()
            for ((bundleId, cids) in bundles) {
                for (cid in cids) {
                    values.put("service_id", parser.service.id)
                    values.put("cid", cid)
                    values.put("bundle_id", bundleId)
                    database.insert("newspapers_to_bundles", null, values)
                }
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        } finally {
            database.endTransaction()
        }
    }
}
