/*
 * A fragment that lists the subscriptions of one service. It takes its view model factory from the
 * app component and keeps a SubscriptionViewModel in the fragment's own store. Only on the first
 * creation does it set the service id and start loading. Error, loading and subscription LiveData
 * are routed to handler objects bound to this fragment and the view lifecycle. It then inflates
 * the layout, wires the toolbar, the status button and the list adapter. View references are
 * dropped in onDestroyView.
 */
package com.evsanor.pressreader.android.core.ixnotor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.Resource
import app.ixnotor.dialogs.ActionResultHandler
import app.ixnotor.dialogs.ProgressDialogHandler
import app.ixnotor.dialogs.SubscriptionsLoadingHandler
import app.ixnotor.dialogs.UnsubscribeRequestListener
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import app.subscriptions.SubscriptionViewModel
import app.ixnotor.adapter.SubscriptionAdapter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.view.LoadingStatusView

class IxnoTorFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null
    val title: String
        get() = getString(R.string.pref_ixnotor)
    var statusView: LoadingStatusView? = null
    lateinit var viewModel: SubscriptionViewModel
    private lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val component = AppComponentHolder.component
        // If the component is null, viewModelFactory is never assigned, and reading this lateinit
        // property below throws UninitializedPropertyAccessException.
        if (component != null) {
            viewModelFactory =
                (component as DaggerAppComponent.AppComponentImpl).viewModelFactoryProvider.get()
        }
        viewModel =
            ViewModelProvider(viewModelStore, viewModelFactory).get(
                SubscriptionViewModel::class.java
            )
        val serviceId = args.getLong("service_id")
        // The view model lives in the fragment's ViewModelStore and outlives view recreation. A
        // null id therefore marks the first creation, and later onCreateView calls reuse the
        // loaded data instead of loading again.
        if (viewModel.selectedServiceId == null) {
            viewModel.selectedServiceId = serviceId
            // Resets subscriptions to an empty resource before the load starts, so observers do
            // not see stale data.
            viewModel.subscriptions.value = Resource.Empty(false)
            viewModel.loadIxnoTorSubscriptions()
        }
        val context = requireContext()
        viewModel.errorDialog.observe(
            viewLifecycleOwner,
            ActionResultHandler(this)
        )
        viewModel.loading.observe(
            viewLifecycleOwner,
            ProgressDialogHandler(this)::invoke
        )
        // The handler receives the no-subscriptions title and summary joined by a newline.
        viewModel.subscriptions.observe(
            viewLifecycleOwner, SubscriptionsLoadingHandler(
                this, String.format(
                    "%s\n%s",
                    context.getString(R.string.subscriptions_no_subscriptions_title),
                    context.getString(
                        R.string.subscriptions_no_subscriptions_title_summary
                    )
                )
            )::invoke
        )

        val view = inflater.inflate(R.layout.pr_ixnotor, container, false)

        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener {
                finish()
            }
        }

        recyclerView = view.findViewById(R.id.ixnotor_list)
        // With null arguments, null != false is true, so the toolbar is hidden. With a bundle
        // lacking the key, getBoolean gives false and the toolbar shows. A value of true hides it.
        view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            // Without arguments the toolbar stays hidden
            visibility = if (arguments?.getBoolean("hideToolbar") != false) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        statusView = view.findViewById(R.id.ixnotor_status_view)
        // The status view's button closes the screen the same way as toolbar navigation.
        statusView?.button?.setOnClickListener {
            finish()
        }


        recyclerView?.layoutManager = LinearLayoutManager(view.context)
        // The listener holds a reference to this fragment, so unsubscribe requests from rows are
        // handled here.
        recyclerView?.adapter = SubscriptionAdapter().apply {
            listener = UnsubscribeRequestListener(this@IxnoTorFragment)
        }
    
        return view
    }

    /**
     * Nulling these fields means the fragment instance holds no views once its view is destroyed,
     * which is why they are nullable.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        statusView = null
    }
}
