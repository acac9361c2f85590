package com.evsanor.pressreader.android.oem.collections.view

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** A tap on a collection row of the collections screen picks that collection. */
class CollectionsProfileListener(private val fragment: CollectionsFragment) {

    fun onCollectionClick(collection: Collection, profileId: String) {
        fragment.selectCollection(collection, profileId)
    }
}
