/*
 * Maps a catalog publication to its cid string, usable as a plain function value.
 */
package publications.hub

import com.evsanor.pressreader.android.core.catalog.Publication2

object CidSelector : (Publication2) -> String {
    override fun invoke(catalogPublication: Publication2): String {
        return catalogPublication.cid
    }
}
