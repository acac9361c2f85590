/*
 * Handles the subscribe button on publication details. A free newspaper opens directly by the
 * current cid. Otherwise the catalog bundles are filtered to those offered for this cid and mapped
 * to IapProduct entries. These are set on a GetIssuesResponse and shown in a dialog through the
 * dialog router, and then the click is tracked.
 */
package app.publications.ui2

import android.view.View
import androidx.core.os.bundleOf
import app.account.toBundleList
import app.di3.AppContext
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import java.util.LinkedList

class SubscribeClickListener(fragment: PublicationDetailsFragment) : View.OnClickListener {

    private val fragment: PublicationDetailsFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        // A missing newspaper counts as not free.
        val isFree = fragment.viewModel.newspaper.value?.isFree == true
        if (isFree) {
            val info = NewspaperInfo()
            val viewModel = fragment.viewModel
            info.cid = viewModel.currentCid
            fragment.openNewspaper(info, false, true, true)
        } else {
            val appContext = AppContext.getInstance()
            val navigationController = appContext.getNavigationController()
            val router = fragment.getDialogRouter()
            val getIssuesResponse = GetIssuesResponse()
            val viewModel = fragment.viewModel
            val cid = viewModel.currentCid
            // Without a cid no bundles are read, and the dialog gets an empty product list.
            val list = if (cid != null) {
                val catalog = viewModel.bundleRepository.catalog
                val bundles = catalog.getBundles()
                bundles.toBundleList()
            } else {
                null
            }
            val filteredList = if (cid != null && list != null) {
                val cids = listOf(cid)
                val filtered = list.filter { bundle ->
                    val priceText = bundle.priceText
                    val hasPrice = priceText != null
                    val hasAllAccess = bundle.hasAllAccess()
                    // A bundle stays if it has a price text and all access, or if it covers the
                    // current cid; for example, a priced bundle without all access that lists only
                    // other cids is dropped.
                    val containsCid = bundle.includesAnyCid(*cids.toTypedArray())
                    (hasPrice && hasAllAccess) || containsCid
                }
                ArrayList(filtered)
            } else {
                null
            }
            val iapList = if (filteredList != null) {
                val size = filteredList.size
                val mapped = ArrayList<IapProduct>(size)
                for (bundle in filteredList) {
                    val title = bundle.title
                    val priceText = bundle.priceText
                    val hidden = bundle.hidden
                    val trial = bundle.trial
                    val expiry = bundle.expiryDate
                    val catalogId = bundle.catalogId
                    // Bundle fields pass straight through: hidden becomes isSubscription and trial
                    // becomes isRenewable, while isNonConsumable is false for every entry.
                    val iap = IapProduct(title, priceText, catalogId, isSubscription = hidden, isNonConsumable = false, isRenewable = trial, expiryDate = expiry)
                    mapped.add(iap)
                }
                mapped
            } else {
                null
            }
            // A null list becomes an empty LinkedList, so products is never null.
            val effectiveList: List<IapProduct> = iapList ?: LinkedList()
            getIssuesResponse.products = effectiveList
            navigationController.showDialog(router, bundleOf("get_issues_result" to getIssuesResponse))
            val analytics = appContext.analytics
            // Tracking runs after the dialog is requested, whatever the user then does in it.
            analytics.trackSubscribeToReadButton("subscribe_to_read")
        }
    }
}
