/*
 * Looks up the publication for cid in the owner's session store, passing a null service. If none
 * is found, it returns a new Publication2 whose only set field is that cid.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Publication2
import java.util.concurrent.Callable

class CatalogFetchTask(private val owner: MyNewspapersRepository, private val cid: String) :
    Callable<Publication2> {

    override fun call(): Publication2 {
        var newspaper = owner.sessionStore.findPublication(null as com.evsanor.pressreader.android.core.Service?, cid)
        if (newspaper == null) {
            newspaper = Publication2()
            newspaper.cid = cid
        }

        return newspaper
    }
}
