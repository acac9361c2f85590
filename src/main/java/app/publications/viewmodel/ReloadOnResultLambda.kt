package app.publications.viewmodel

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * The callback a catalog load reports each result to: the publications screen rebuilds its list
 * from it. A load that was queued meanwhile runs again with this same callback.
 */
class ReloadOnResultLambda(
    private val reload: (Resource<List<Publication2>>) -> Unit
) : (Resource<List<Publication2>>) -> Unit {

    override fun invoke(result: Resource<List<Publication2>>) {
        reload(result)
    }
}
