/*
 * Turns hub actions from a flow into fragment work: navigation, dialogs, deep links, permission
 * requests and hot spot button refreshes. collectEffects suspends and collects only while the
 * lifecycle owner is at least RESUMED. repeatOnLifecycle cancels collection when the owner drops
 * below that state and restarts it on return, so actions emitted while paused reach this code only
 * if the flow replays them. Every branch works through the fragment's routers, helpers and
 * strings, so getString and the dialogs need the fragment attached.
 */
package app.publications.ui2

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.bookopen.OpenNewspaperHelper
import app.di3.AppContext
import app.gallery.LogUtil
import logging.Logger
import app.permissions.NotificationPermission
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.fragment.BasePublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import publications.hub.PublicationsHubViewModel.HubAction

class PublicationsHubEffectsCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val effects: Flow<HubAction>,
    private val fragment: PublicationsHubFragment,
) {

    /**
     * repeatOnLifecycle returns only once the owner is destroyed, so callers must launch this in a
     * coroutine of their own.
     */
    suspend fun collectEffects() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels the handling of an action if a newer one arrives while it is
            // still suspended.
            effects.collectLatest { viewEffect ->
                Logger.log(LogUtil.logAndBuild(Logger, "PublicationsHubFragment", "processViewEffect ")
                    .append(viewEffect::class.java.canonicalName).toString())
                when (viewEffect) {
                    is HubAction.OnFilterClicked -> fragment.showFilter(viewEffect.filter, null)
                    is HubAction.OnSearchClicked -> {
                        val filter = viewEffect.filter
                        (fragment.parentFragment as? BasePublicationsFragment.PublicationsFragmentListener)?.onFilterSelected(filter) ?: run {
                            // The third argument is true only when the filter has no search query
                            // and no regions. For example, query null with an empty region list
                            // gives true, and any query gives false.
                            fragment.pageController.openFilter(
                                fragment.mainRouter,
                                filter,
                                !(filter.searchQuery != null || filter.regions.isNotEmpty()),
                                "")
                        }
                    }
                    is HubAction.OpenOrder -> {
                        // A service is passed on only when the filter holds exactly one. No
                        // filter, zero services or several services all give null.
                        val service: Service? = viewEffect.filter?.let { if (it.services.size == 1) it.services[0] else null }
                        // The date is kept only for the Recently filter option. A missing filter
                        // or any other option drops it, even when a date is present.
                        val selectedDate: String? = viewEffect.date?.let {
                            if (viewEffect.filter != null && NewspaperFilter.FilterOption.Recently == viewEffect.filter.filterOption) {
                                // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device
                                // locale is. A new formatter per action means no instance is
                                // shared between calls.
                                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)
                            } else {
                                null
                            }
                        }

                        fragment.navigationHelper.openIssue(
                            fragment.dialogRouter,
                            viewEffect.orderId,
                            service?.name,
                            selectedDate,
                            -1,
                        )
                    }

                    is HubAction.OpenDocument -> OpenNewspaperHelper.openDocument(fragment.getActivityAsBase(), viewEffect.document)
                    is HubAction.OpenDeepLink -> {
                        val deepLinkItem = viewEffect.deepLinkItem
                        // A parsed deep link item goes to the app-wide handler with both routers.
                        // Without one, the raw uri is sent out as an ACTION_VIEW intent.
                        if (deepLinkItem != null) {
                            AppContext.instance.deepLinkHandler.handle(
                                fragment.getRouterFragment(),
                                fragment.getDialogRouter(),
                                deepLinkItem = deepLinkItem
                            )
                        } else {
                            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewEffect.uri)))
                        }
                    }

                    is HubAction.OpenProduct -> {
                        // Ineligible users only get the alert, and no product dialog is routed.
                        if (viewEffect.isIneligible) {
                            fragment.showAlertDialog(fragment.getString(R.string.trial_error_eligibility_title), fragment.getString(R.string.trial_error_eligibility_product))
                        } else {
                            // This bundle carries is_long plus the product id. The free trial
                            // branch below sends is_long alone.
                            fragment.navigationHelper.showDialog(
                                fragment.dialogRouter,
                                bundleOf("is_long" to true, "product_id" to viewEffect.productId)
                            )
                        }
                    }

                    is HubAction.OpenFreeTrial -> {
                        val title = fragment.getString(R.string.trial_error_eligibility_title)
                        // The order of checks matters: unlimited wins over isLong, and the yes/no
                        // dialog is built only when both are false.
                        if (viewEffect.isUnlimited) {
                            fragment.showAlertDialog(
                                title,
                                fragment.getString(R.string.trial_error_eligibility_unlimited),
                                fragment.getString(R.string.trial_error_eligibility_unlimited_start_exploring)

                            )
                        } else if (viewEffect.isLong) {
                            fragment.navigationHelper.showDialog(
                                fragment.dialogRouter,
                                bundleOf("is_long" to true)
                            )
                        } else {
                            // A detached fragment has no activity, so the dialog is skipped.
                            fragment.activity?.let { activity ->
                                val builder = AlertDialog.Builder(activity)
                                builder.setTitle(title)
                                builder.setMessage(fragment.getString(R.string.trial_error_eligibility))
                                builder.setPositiveButton(R.string.btn_yes, ConfirmLongDialogListener(fragment))
                                builder.setNegativeButton(R.string.btn_no, DismissClickListener())
                                builder.show()
                            }
                        }
                    }

                    is HubAction.PermissionsRequested -> {
                        // apply makes the two show calls below resolve on navigationHelper.
                        fragment.navigationHelper.apply {
                            // The listener for the permissions key is registered before either
                            // request dialog is shown. A null dialog router registers nothing.
                            fragment.dialogRouter?.setFragmentResultListener(
                                "permissions",
                                RenderFlags(viewEffect.permissions, fragment)
                            )
                            // Push has priority, so when push and location are both requested only
                            // the push request is shown here. Location is shown only when the
                            // feature flag is on, and otherwise nothing is shown even though the
                            // listener was registered.
                            if (viewEffect.permissions.contains(NotificationPermission.PUSH)) {
                                showPushPermissionRequest(fragment.dialogRouter)
                            } else if (viewEffect.permissions.contains(NotificationPermission.LOCATION)) {
                                if (fragment.appConfiguration.features.locationEnabled) {
                                    showLocationPermissionRequest(fragment.dialogRouter)
                                }
                            }
                        }
                    }

                    is HubAction.MirovikStatusChanged -> {
                        // A null hotspot button skips the update. The status only signals the
                        // change; the button shows the controller's current account.
                        fragment.hotSpotButton?.updateHotSpot(AppContext.getInstance().mirovikController.account)
                    }
                }
            }
        }
    }
}
