package app.collections

import app.account.Resource
import app.data.CollectionSource
import kotlin.jvm.internal.Lambda

class RemoveCollectionHandler(@JvmField val owner: CollectionsViewModel, @JvmField val profileId: String?) :
    Lambda<Unit>(1), Function1<CollectionSource, Unit> {

    override fun invoke(p1: CollectionSource) {

        // Drop the currently selected collection from the loaded list.
        for (i in 0 until p1.size) {
            // Only the first match is removed, and the break stops iteration over the shrunken
            // list. With no selection, only an item with a null id matches.
            if (p1[i].collectionId == owner.selectedCollection?.collectionId) {
                p1.removeAt(i)
                break
            }
        }
        // The profile id is set on the list before it is published.
        p1.profileId = profileId
        owner.collectionsState.setValue(Resource.SuccessResource(p1, false))

    }

}
