package com.evsanor.pressreader.android.flow.homefeed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.ReadingSource
import app.collections3.HomeFeedAdapter
import app.di.ComponentFactory
import app.di.ComponentHolder
import com.evsanor.pressreader.android.flow.base.FlowFragment
import kotlinx.coroutines.launch

/**
 * The home feed: the top news of the current service in the flow router. A [HomeFeedAction.Refresh]
 * dispatched to its view model reloads the list from the start.
 */
class HomeFeedFragment : FlowFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: HomeFeedViewModel

    override fun getSource(): ReadingSource = ReadingSource.TopNews

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built here so the router can dispatch to it as soon as the fragment is on its stack.
        viewModelProvider = (ComponentHolder.component as ComponentFactory.ComponentImpl).multiProvider.get()
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(HomeFeedViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HomeFeedAdapter(
            viewModel.feed,
            internalListener,
            flowViewModel.pdfDocumentController,
            flowViewModel.articlePreviewLayoutManager,
            source,
            null
        )
        recyclerView?.adapter = adapter
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.actions.collect { action ->
                    when (action) {
                        HomeFeedAction.Refresh -> adapter.reset(false)
                    }
                }
            }
        }
    }
}
