/*
 * Once the view exists, puts a HomeFeedAdapter over a CategoryFeed that pages PAGE_SIZE (20) items
 * and titles the spinner with the section. With no section argument, the view is left without an
 * adapter.
 */
package com.evsanor.pressreader.android.flow

import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.articledetails.ReadingSource
import app.collections3.HomeFeedAdapter
import feed.CategoryFeed

/**
 * Shows the articles of one category, fed by CategoryFeed: arguments "arg_service",
 * "arg_section" (the home feed section) and "arg_category" (the category the feed requests).
 */
class CategoryFragment : FlowFragment() {

    /**
     * Held in one field, so getSource and the adapter report the same ReadingSource.
     */
    private val flowType = ReadingSource.Category
    override fun getSource(): ReadingSource = flowType

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing service stays null and goes to CategoryFeed as it is.
        val service = args.getSerializable("arg_service") as Service?
        val section = args.getParcelable<HomeFeedSection>("arg_section") ?: return
        // A missing "arg_category" becomes an empty string.
        adapter = HomeFeedAdapter(
            CategoryFeed(service, section, args.getString("arg_category") ?: "", PAGE_SIZE),
            internalListener,
            flowViewModel.pdfDocumentController,
            flowViewModel.articlePreviewLayoutManager,
            flowType,
            null
        )
        recyclerView?.adapter = adapter
        setSpinnerText(section.title)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
