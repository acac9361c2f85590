package com.evsanor.pressreader.android.accounts.settings.fragment.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accounts.collectAccountsState
import app.di3.AppContext
import app.recent.Injector
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.fragment.BaseFragment
import display.DensityUtils
import kotlinx.coroutines.launch

/**
 * The account settings list: one row per account of the app. A tap opens the account's details, a
 * long tap offers enabling or disabling it and removing it. Opened for "service_id", that account
 * is marked.
 */
class AccountsFragment : BaseFragment() {

    lateinit var controller: AccountsController

    private val adapter = AccountsAdapter()

    /** Offers the actions on one account; null while the screen is not shown. */
    val menuFragment: AccountMenu?
        get() = if (isAdded && activity != null) AccountMenu() else null

    /** Tablets show the details beside the list, in the main router. */
    val isTwoPane: Boolean
        get() = DensityUtils.isTablet()

    /** Where the details open on phones: this screen's own router. */
    val detailRouter: RouterFragment?
        get() = routerFragment

    /** The router this screen is shown in; its back navigation leaves the accounts screen. */
    val accountsRouterFragment: RouterFragment?
        get() = routerFragment

    val isFinishing: Boolean
        get() = activity?.isFinishing ?: true || isRemoving

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = Injector.component
        controller = AccountsController(
            AppContext.getInstance().serviceReachability,
            component.trialEligibilityLoader,
            component.compositeAnalyticsTracker,
            component.authPresenter,
            component.uiProviderManager
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AccountsFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            collectAccountsState(viewLifecycleOwner, controller.events, this@AccountsFragment)
        }
        val serviceId = if (args.containsKey("service_id")) args.getLong("service_id") else null
        controller.start(serviceId)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller.clear()
    }

    fun perform(action: AccountsListAction) {
        controller.perform(action)
    }

    /** Marks [item] and scrolls to it. */
    fun showItem(item: Service) {
        adapter.selectedId = item.id
        adapter.notifyDataSetChanged()
        val position = adapter.services.indexOfFirst { it.id == item.id }
        if (position >= 0) {
            (view as? RecyclerView)?.scrollToPosition(position)
        }
    }

    /** Lists the app's accounts again. */
    fun refresh() {
        adapter.services = controller.serviceManager.value?.services?.toList() ?: emptyList()
        adapter.notifyDataSetChanged()
    }

    inner class AccountMenu {
        /** Enable or disable [service], or remove it after a confirmation. */
        fun show(service: Service) {
            val context = activity ?: return
            val items = arrayOf(
                getString(if (service.enabled) R.string.account_disable else R.string.account_enable),
                getString(R.string.btn_delete)
            )
            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(service.userName ?: service.name)
                .setItems(items) { dialog, which ->
                    dialog.dismiss()
                    perform(if (which == 0) AccountsListAction.Toggle(service) else AccountsListAction.Delete(service))
                }
                .show()
        }
    }

    inner class AccountsAdapter : RecyclerView.Adapter<AccountsAdapter.AccountHolder>() {
        var services: List<Service> = emptyList()
        var selectedId: Long? = null

        inner class AccountHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun getItemCount() = services.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountHolder {
            val padding = DensityUtils.dpToPx(16)
            val text = TextView(parent.context).apply {
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return AccountHolder(text)
        }

        override fun onBindViewHolder(holder: AccountHolder, position: Int) {
            val service = services[position]
            // The account's user name, or the service's name while it is not signed in.
            val name = service.userName?.takeIf { it.isNotEmpty() } ?: service.name
            holder.text.text = if (service.enabled) name else name + " (" + getString(R.string.account_disabled) + ")"
            holder.text.isSelected = service.id == selectedId
            holder.text.setOnClickListener { perform(AccountsListAction.Open(service)) }
            holder.text.setOnLongClickListener {
                perform(AccountsListAction.Menu(service))
                true
            }
        }
    }
}
