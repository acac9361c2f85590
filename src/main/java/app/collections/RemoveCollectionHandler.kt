/*
 * Posts the loaded collections to collectionsState as a success, minus the selected one and tagged
 * with profileId.
 */
package app.collections

import app.account.Resource
import app.data.CollectionSource
import kotlin.jvm.internal.Lambda

class RemoveCollectionHandler(@JvmField val owner: CollectionsViewModel, @JvmField val profileId: String?) :
    Lambda<Unit>(1), Function1<CollectionSource, Unit> {

    override fun invoke(loadedCollections: CollectionSource) {

        // Drop the currently selected collection from the loaded list.
        for (i in 0 until loadedCollections.size) {
            // The loop's end is fixed when it starts, so the break after removeAt keeps i from
            // running past the shortened list; only the first match is removed.
            if (loadedCollections[i].collectionId == owner.selectedCollection?.collectionId) {
                loadedCollections.removeAt(i)
                break
            }
        }
        loadedCollections.profileId = profileId
        owner.collectionsState.setValue(Resource.SuccessResource(loadedCollections, false))

    }

}
