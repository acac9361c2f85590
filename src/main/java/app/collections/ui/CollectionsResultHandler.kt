/*
 * Turns a loaded collection source into expandable groups and installs them in the collections
 * fragment's recycler view, then updates the fragment's loading status view from the same
 * resource. Names without a slash become single-entry groups. A name with exactly one leading
 * slash becomes a folder whose children are the collections whose names start with that folder
 * name plus a slash. Other names, such as nested ones, get no group of their own and appear only
 * as children of a matching folder, if one exists.
 */
package app.collections.ui

import app.account.Resource
import app.ui.LoadingStatusHelper.applyCollectionLoadingState
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.collections.view.CollectionsAdapter
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment
import com.evsanor.pressreader.android.oem.collections.view.CollectionsProfileListener
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import app.data.CollectionSource
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionsResultHandler(private val fragment: CollectionsFragment) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val resource = result as Resource<CollectionSource>
        // With no data, no adapter is set and only the loading state below is applied.
        resource.data?.also { collectionSource ->
            val expandableGroups = ArrayList<ExpandableGroup<Collection>>()
            collectionSource.forEach { collection ->
                val name = collection.name
                when {
                    !name.contains(DELIMITER) -> {
                        expandableGroups.add(
                            ExpandableGroup(
                                name,
                                listOf(collection)
                            )
                        )
                    }

                    // A top-level folder has a single leading delimiter and gathers its subcollections
                    name.startsWith(DELIMITER.toString(), false)
                            && name.count { it == DELIMITER } == 1
                            && expandableGroups.none { it.title == collection.name } -> {
                        // The none check skips a folder name already seen, so a duplicate folder
                        // yields a single group.
                        expandableGroups.add(
                            ExpandableGroup(
                                collection.name,
                                collectionSource.filter {
                                    // For folder "/news", both "/news/local" and
                                    // "/news/local/city" match, but "/newsroom" does not, because
                                    // the slash is part of the prefix.
                                    it.name.startsWith(collection.name + DELIMITER, false)
                                }
                            )
                        )
                    }

                    else -> {}
                }
            }

            // A new adapter is built for each result and replaces the previous one, carrying the
            // source's profile id and a listener bound to the fragment.
            val collectionsAdapter = CollectionsAdapter(expandableGroups).also { adapter ->
                adapter.profileId = collectionSource.profileId
                adapter.profileListener = CollectionsProfileListener(fragment)
            }
            fragment.recyclerView?.adapter = collectionsAdapter
        }
        // This runs whether or not data is present, so error and empty states still reach the
        // status view, with the empty-result string supplied for display.
        fragment.loadingStatusView?.let { loadingStatusView ->
            applyCollectionLoadingState(
                resource,
                loadingStatusView,
                null,
                fragment.getString(R.string.collections_empty_result)
            )
        }
    }

    private companion object {
        const val DELIMITER = '/'
    }
}
