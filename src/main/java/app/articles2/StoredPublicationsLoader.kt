package app.articles2

import app.sqlite.Database
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.util.concurrent.Callable

/**
 * The publications of the manager's service that are stored in the catalog table (only their
 * cids), whose latest issues a quick refresh asks for.
 */
class StoredPublicationsLoader(private val manager: CatalogManager) : Callable<List<Publication2>> {
    override fun call(): List<Publication2> {
        val list = ArrayList<Publication2>()
        Database.rawQuery(
            "SELECT cid FROM newspapers WHERE service_id=?",
            arrayOf(manager.service.id.toString())
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val publication = Publication2()
                publication.cid = cursor.getString(0)
                list.add(publication)
            }
        }
        return list
    }
}
