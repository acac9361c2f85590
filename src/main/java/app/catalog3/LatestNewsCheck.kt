package app.catalog3

import app.data.CollectionSource
import com.evsanor.pressreader.android.core.catalog.Publication2

class LatestNewsCheck(private val newspaper: Publication2) :
    Function1<CollectionSource, Pair<String, Boolean>> {
    override fun invoke(supportedCollections: CollectionSource): Pair<String, Boolean> {
        // True when any collection has slug "latest-news"; keyed by the publication's cid.
        return Pair(newspaper.cid, supportedCollections.find { it.slug == "latest-news" } != null)
    }
}
