/*
 * Stores a section load result in the owner's sectionIssues cache and passes it to the callback.
 * If a reload was requested for the same service and section, it then starts another load with the
 * same callback.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.Section
import app.account.Resource

class SectionCacheUpdaterLambda(
    private val owner: LatestIssuesRepository,
    private val serviceSectionKey: Pair<Service, Section>,
    private val loadingList: List<Publication2>,
    private val loadingState: Resource<List<Publication2>>,
    private val callback: (Resource<List<Publication2>>) -> Unit
) : Function1<List<Publication2>?, Unit> {

    override fun invoke(newspapers: List<Publication2>?) {
        owner.run {
            val map = sectionIssues

            val reloadRequested = sectionReloadRequested[serviceSectionKey]
                ?: false

            when {
                // This checks identity, not equality: only the exact loadingList instance marks a
                // load still running and maps to loadingState itself. An equal but different list
                // is treated as data.
                newspapers === loadingList -> {
                    map[serviceSectionKey] = loadingState
                    callback.invoke(loadingState)
                }
                else -> {
                    // A null list changes neither the cache nor the callback.
                    newspapers?.let {

                        Resource.success(loadingState, it).also { result ->
                            map[serviceSectionKey] = result
                            callback.invoke(result)
                        }

                    }
                }
            }


            // The flag was read before the cache update, and it is removed before getSectionIssues
            // runs, so one request causes exactly one extra load.
            if (reloadRequested) {
                sectionReloadRequested.remove(serviceSectionKey)
                getSectionIssues(
                    serviceSectionKey,
                    callback
                )
            }
        }
    }

}
