/*
 * Shows followed channels in a dialog list backed by a ChannelsViewModel built from the app
 * component's resources manager. On the first view creation it seeds the view model with ids from
 * the "CHANNEL_CIDS" argument and starts loading publications. The view wires a toolbar scroll
 * listener, a close button, the loading status button and an observer on itemsLiveData. View
 * references are dropped in onDestroyView.
 */
package com.evsanor.pressreader.android.oem.channels.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import channels.ChannelsViewModel
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.di2.AppInitializer
import app.di3.AppContext
import dagger.internal.Preconditions
import app.ui.listeners.ChannelsUpdateHandler
import app.ui.listeners.DismissClickListener
import app.ui.listeners.ResetViewModelClickListener
import app.ui.listeners.ToolbarScrollListener

class ChannelsFragment : BaseDialogFragment() {

    /**
     * Assigned only while uninitialized, so the same instance and its loaded items survive view
     * recreation.
     */
    lateinit var viewModel: ChannelsViewModel

    var channelsList: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null

    /**
     * Registers the hosting activity as current in the shared holder, skipping this when no
     * activity is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity ?: return).let { activity ->
            AppContext.instance().activityHolder.setCurrentActivity(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = AppInitializer.instance?.component
        if (component != null && !::viewModel.isInitialized) {
            val resourcesManager = component.appComponent.resourcesManager()
            Preconditions.checkNotNullFromComponent(resourcesManager)
            viewModel = ChannelsViewModel(resourcesManager)
        }
        // A missing arguments bundle or key yields an empty id list.
        val followedChannelsIds = arguments?.getStringArrayList("CHANNEL_CIDS")?.toList() ?: emptyList()

        // Channel ids are only taken over (and publications loaded) the first time
        if (viewModel.followedIds == null) {
            viewModel.followedIds = followedChannelsIds
            viewModel.loadPublications()
        }

        val view = inflater.inflate(R.layout.oem_channels, container, false)
        channelsList = view.findViewById(R.id.oem_channels_list)
        loadingStatusView = view.findViewById(R.id.oem_channels_loading_status_view)
        channelsList?.apply {
            val toolbar = view.findViewById<Toolbar>(R.id.oem_channels_toolbar)
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(ToolbarScrollListener(toolbar))
        }
        view.findViewById<View>(R.id.oem_channels_close).setOnClickListener(DismissClickListener(0, this))
        loadingStatusView?.button?.setOnClickListener(ResetViewModelClickListener(this))

        // Bound to viewLifecycleOwner, so each recreated view gets one observer and the old one
        // stops with its view.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer<Any?>(ChannelsUpdateHandler(0, this)::invoke))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing these keeps the fragment from holding the destroyed layout.
        channelsList = null
        loadingStatusView = null
    }
}
