package com.evsanor.pressreader.android.oem.paymentoptions.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.isLoading
import app.bundles.ui.BundlePriceButtons
import app.bundles.ui.PaymentOptionsAdapter
import app.di2.AppInitializer
import app.purchase.BundlesViewModel
import app.ui.handlers.CreatePaymentClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.adapter.BitmapCallbackTarget
import imaging.ImageCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ui.IssueThumbnailParams
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle

/**
 * The ways to pay with bundles: the bundles and subscriptions that hold the issue
 * ("get_issues_result") or the publications ("cids"), and the single issue where it may be bought
 * alone, each bought through the store by the bundles view model. Closing the screen finishes it
 * with no result.
 */
class BundlePaymentOptionsFragment : BaseFragment(), BundlePriceButtons.BundleActionListener {

    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<BundlesViewModel> { viewModelProvider }

    private val priceButtons = BundlePriceButtons("")

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppInitializer.instance?.component?.let {
            viewModelProvider = it.viewModelMapProvider.get()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.paymentOptions = BundlesViewModel.BundlePaymentOptions(
            args.getParcelable<GetIssuesResponse>("get_issues_result"),
            args.getStringArrayList("cids"),
            args.getBoolean("not_allow_buying_single_issue"),
            args.getBoolean("show_single_issue_as_latest")
        )
        priceButtons.listener = this
        priceButtons.helper.listener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bundle_payment_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(CreatePaymentClickListener(1, this))
        val progress = view.findViewById<ProgressBar>(R.id.progress)
        val adapter = PaymentOptionsAdapter(priceButtons)
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { items ->
            progress.isVisible = items.isLoading
            adapter.submitList(items.data)
        }
        // A purchase that ended unpaid is told to the reader; the options stay for another try.
        disposables.add(
            viewModel.unpaid
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AlertDialog.Builder(view.context)
                        .setMessage(R.string.payment_not_completed)
                        .setPositiveButton(R.string.btn_ok, null)
                        .show()
                }
        )
        // The covers of the bundles' publications come from the service's thumbnail server, which
        // the view model looks up (SelectedServiceRunnable).
        viewModel.titleLiveData.observe(viewLifecycleOwner) { url ->
            priceButtons.baseUrl = url
            adapter.notifyDataSetChanged()
        }
        viewModel.refresh()
    }

    override fun onBundleSelected(bundle: CatalogBundle) {
        bundle.iapProduct?.let { onProductSelected(it) }
    }

    override fun onProductSelected(product: IapProduct) {
        activity?.let { viewModel.startIapPurchase(it, product) }
    }

    override fun onDismiss() {
        finishWithResult(0, null)
    }

    /** The button already put the chosen option on the bundle's store product. */
    override fun onBundleInfoSelected(info: NewspaperBundleInfo, bundle: CatalogBundle) {
        onBundleSelected(bundle)
    }

    /** Bundles bought before come back with the service's bundles, which are asked for again. */
    override fun onRestorePurchases() {
        val issue = viewModel.paymentOptions?.getIssueResponse
        viewModel.analyticsTracker.trackPaymentRestore(issue?.cid ?: "", issue?.getIssueName() ?: "")
        viewModel.refresh()
    }

    override fun onThumbnailReady(params: IssueThumbnailParams, callback: (bitmap: Bitmap) -> Unit) {
        val activity = activity ?: return
        params.loadFromActivity(activity).into(BitmapCallbackTarget(0, object : ImageCallback {
            override fun onImageLoaded(index: Int, bitmap: Bitmap) = callback(bitmap)
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
