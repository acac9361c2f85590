/*
 * Reports a filtered collection to the publications filter view's listener as a collection
 * selection. The book category and filter are passed unchanged, and nothing happens while there is
 * no listener.
 */
package com.evsanor.pressreader.android.publications.view

import adapter.CollectionAdapter
import bookmodel.BookCategory
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsCollectionAdapter(val publicationsFilterView: PublicationsFilterView) : CollectionAdapter.OnCollectionSelectedListener {

    override fun onCollectionFiltered(category: BookCategory, filter: NewspaperFilter) {
        publicationsFilterView.listener?.onCollectionSelected(category, filter)
    }
}
