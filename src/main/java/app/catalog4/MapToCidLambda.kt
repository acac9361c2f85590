/*
 * Function object that reads the catalog cid from a hub newspaper item.
 */
package app.catalog4

import com.evsanor.pressreader.android.publications.model.HubItem

object MapToCidLambda : (HubItem.Newspaper) -> String {
    override fun invoke(hubItem: HubItem.Newspaper) =
        hubItem.newspaper.cid
}
