/*
 * Builds the account details screen in code and drives it through AccountDetailsViewModel.
 * onCreate creates the view model and picks the service, onCreateView lays out the avatar, name,
 * plan and buttons, and onViewCreated collects the view model's state and effects while the view
 * is at least STARTED. Taps and the first Refresh go to the view model through onEvent. State
 * comes back through render, and one-off actions come back through onAction. The view model and
 * its service must be set before the view is built, because onCreateView reads its
 * appConfiguration and render reads its service.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.auth3.AccessTokenUrlBuilder
import app.di3.AppContext
import app.functional2.AccountDetailsState
import app.recent.Injector
import com.bumptech.glide.Glide
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import display.DensityUtils
import kotlinx.coroutines.launch
import mvi.ViewEvent
import navigation.NavigationController

/**
 * One account's details: its avatar ("need_show_avatar"), user name, subscription, its subscriptions
 * list and a sign-out button. The screen is the account "service_id", or the current one;
 * [AccountDetailsViewModel] loads what is shown and asks for the screen's actions.
 */
class AccountDetailsFragment : BaseFragment() {

    /**
     * Set in onCreate, so reading it earlier throws.
     */
    lateinit var viewModel: AccountDetailsViewModel

    /**
     * These stay null until onCreateView runs. avatar also stays null when "need_show_avatar" is
     * false, and render then skips loading the image.
     */
    private var avatar: ImageView? = null
    private var userName: TextView? = null
    private var subscription: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = Injector.component
        // A new view model is made on every onCreate from the injector's component. Its service is
        // assigned right after.
        viewModel = AccountDetailsViewModel(
            component.authPresenter,
            component.appConfiguration,
            component.compositeAnalyticsTracker,
            AccessTokenUrlBuilder,
            component.uiProviderManager
        )
        val serviceManager = AppContext.getInstance().serviceManager
        // The `as? Long` gives null when the argument is missing or stored as another type, such
        // as an Int 5, and the current service is then used.
        val serviceId = arguments?.get("service_id") as? Long
        // The current service is also used when getService finds no service for the id.
        viewModel.service = serviceId?.let { serviceManager.getService(it) } ?: serviceManager.currentService()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = DensityUtils.dpToPx(16)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // `!= false` shows the avatar when there are no arguments or the key is absent. Only an
        // explicit false hides it.
        if (arguments?.getBoolean("need_show_avatar", true) != false) {
            val size = DensityUtils.dpToPx(80)
            avatar = ImageView(context).also { content.addView(it, LinearLayout.LayoutParams(size, size)) }
        }
        userName = TextView(context).also { content.addView(it) }
        subscription = TextView(context).also { content.addView(it) }
        // The subscriptions button is added only when the configuration enables subscriptions.
        if (viewModel.appConfiguration.accountSettings.isSubscriptionsEnabled) {
            content.addView(Button(context).apply {
                setText(R.string.pref_ixnotor)
                setOnClickListener { onEvent(AccountDetailsEvent.SubscriptionManagementClicked) }
            })
        }
        content.addView(Button(context).apply {
            setText(R.string.account_sign_out)
            setOnClickListener { onEvent(AccountDetailsEvent.SignOutClicked) }
        })
        return ScrollView(context).apply { addView(content) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle starts both collectors at STARTED and cancels them at STOPPED. They
        // restart on the next start, so no state or action is handled while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Separate child coroutines let state and effects be collected at the same time.
                // The casts require the view model to emit only these types.
                launch { viewModel.state.collect { render(it as AccountDetailsState) } }
                launch { viewModel.effects.collect { onAction(it as AccountDetailsAction) } }
            }
        }
        // Each new view asks the view model for fresh data once.
        onEvent(AccountDetailsEvent.Refresh)
    }

    fun onEvent(event: ViewEvent) {
        viewModel.postEvent(event)
    }

    private fun render(state: AccountDetailsState) {
        val service = viewModel.service
        // The name falls back from userName to the service's name, then to an empty string when
        // there is no service.
        userName?.text = service?.userName ?: service?.name ?: ""
        subscription?.text = state.subscriptionState?.planName ?: ""
        val image = avatar
        // The image is loaded only when the avatar view exists and the state has a profile image,
        // and it is cropped to a circle.
        if (image != null && state.profileImage != null) {
            Glide.with(image).load(state.profileImage).circleCrop().into(image)
        }
    }

    private fun onAction(action: AccountDetailsAction) {
        when (action) {
            is AccountDetailsAction.ShowLoading -> if (action.show) showProgressDialog() else hideProgressDialog()
            is AccountDetailsAction.ShowError -> {
                // The progress dialog is hidden first so that an error is not left under a
                // spinner.
                hideProgressDialog()
                // A null message falls back to the generic error title.
                Toast.makeText(requireContext(), action.message ?: getString(R.string.error_dialog_title), Toast.LENGTH_SHORT).show()
            }
            // SignOut and Logout both ask for the same confirmation. Yes posts SignOutConfirmed
            // and closes this screen, while No only dismisses the dialog.
            AccountDetailsAction.SignOut, AccountDetailsAction.Logout -> {
                // No dialog is shown while the fragment has no activity.
                val context = activity ?: return
                AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setMessage(R.string.account_sign_out_confirmation)
                    .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                        dialog.dismiss()
                        onEvent(AccountDetailsEvent.SignOutConfirmed)
                        finish()
                    }
                    .setNegativeButton(R.string.btn_no) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
            is AccountDetailsAction.ShowProviderAuth -> pageController.openUrl(activityAsBase, action.url)
            is AccountDetailsAction.OpenAuthUrl -> pageController.openUrl(
                activityAsBase,
                // Signed in the way AccessTokenUrlBuilder signs such addresses.
                if (action.token != null) Uri.parse(action.url).buildUpon().appendQueryParameter("accessToken", action.token).build().toString() else action.url
            )
            // Any action without a branch here is only logged.
            AccountDetailsAction.OpenSubscriptionManagement -> NavigationController.openSubscriptions(pageController, requireActivity())
            else -> timber.log.Timber.d("Account details action %s has no screen here", action)
        }
    }
}
