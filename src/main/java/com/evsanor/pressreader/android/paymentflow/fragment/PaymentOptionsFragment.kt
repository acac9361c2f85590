package com.evsanor.pressreader.android.paymentflow.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.billing2.PaymentViewModel
import app.books.catalog.PaymentAuthorizationLauncher
import app.di2.AppInitializer
import app.events2.ServicePair
import app.onboarding.LoadingDialog
import app.payment2.FinishClickListener
import app.payment2.SafePurchaseClickListener
import app.payment2.ServiceMatchPredicate
import app.payment2.SetServiceAction
import app.payment2.ShowAccountClickListener
import app.purchase2.PaymentPlan
import bus.EventBus
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.iap.IapProduct
import com.google.android.material.button.MaterialButton
import display.DensityUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The ways to pay for an issue: one button per store product the server offered with it
 * ("get_issues_result") or named by its id ("product_id"), each bought through the store by the
 * payment view model. A user who is not signed in to the issue's service is offered the sign-in
 * first. Nothing here opens the issue: that waits for the purchase to go through.
 */
class PaymentOptionsFragment : BaseFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<PaymentViewModel> { viewModelProvider }

    /** The issue to pay for, with the products the server offered; null when none was given. */
    var issuesResponse: GetIssuesResponse? = null

    var selectedPlan: PaymentPlan? = null

    /** Shown while a chosen plan is being bought; at most one at a time. */
    var loadingDialog: LoadingDialog? = null

    val disposables = CompositeDisposable()

    private var content: LinearLayout? = null

    fun paymentViewModel(): PaymentViewModel = viewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppInitializer.instance?.component?.let {
            viewModelProvider = it.viewModelMapProvider.get()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        issuesResponse = args.getParcelable("get_issues_result")
        // A store product named by its id ("product_id": the hub's offer of a product) is offered with them, as
        // IapProductLambda adds the premium product.
        args.getString("product_id")?.let { sku ->
            issuesResponse = (issuesResponse ?: GetIssuesResponse()).apply { iapProducts.add(IapProduct(null, sku, null)) }
        }
        // A sign-in to the issue's service, made from here or elsewhere, hands the signed-in
        // service to the issue; the options are then shown again for it.
        disposables.add(
            EventBus.listen(ServicePair::class.java)
                .filter(ServiceMatchPredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pair ->
                    SetServiceAction(this).invoke(pair)
                    updateContent(0, null)
                }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = DensityUtils.dpToPx(16)
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        content = list
        return ScrollView(context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateContent(0, null)
        // A purchase that ended unpaid is told to the reader; the options stay for another try.
        disposables.add(
            viewModel.unpaid
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                    AlertDialog.Builder(view.context)
                        .setMessage(R.string.payment_not_completed)
                        .setPositiveButton(R.string.btn_ok, null)
                        .show()
                }
        )
    }

    /**
     * Shows the options again; [data] may carry a newer issue response ("get_issues_result"), as
     * the sign-in screen hands back.
     */
    @Suppress("DEPRECATION")
    fun updateContent(resultCode: Int, data: Intent?) {
        data?.getParcelableExtra<GetIssuesResponse>("get_issues_result")?.let { issuesResponse = it }
        val list = content ?: return
        val context = list.context
        list.removeAllViews()

        val response = issuesResponse
        list.addView(TextView(context).apply {
            text = response?.getIssueName() ?: context.getString(R.string.order_buy_this_issue)
            gravity = Gravity.CENTER_HORIZONTAL
            textSize = 20f
        })
        response?.getIssueDateText()?.let { date ->
            list.addView(TextView(context).apply {
                text = date
                gravity = Gravity.CENTER_HORIZONTAL
            })
        }

        val service = response?.service
        if (service != null && !service.isAuthorized()) {
            list.addView(button(context, context.getString(R.string.sign_in)) {
                PaymentAuthorizationLauncher(this).onLinkClicked(null)
            })
        }
        for (product in response?.iapProducts.orEmpty()) {
            val price = if (product.price > 0) " ${product.price} ${product.currency}" else ""
            val label = (product.name ?: product.sku ?: context.getString(R.string.order_buy_this_issue)) + price
            list.addView(button(context, label, SafePurchaseClickListener(this, product)))
        }
        list.addView(button(context, context.getString(R.string.account_status), ShowAccountClickListener(this)))
        list.addView(button(context, context.getString(R.string.close), FinishClickListener(this)))
    }

    private fun button(context: Context, label: String, listener: View.OnClickListener) =
        MaterialButton(context).apply {
            text = label
            setOnClickListener(listener)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = DensityUtils.dpToPx(8) }
        }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateContent(resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
