/*
 * Fills a RecyclerView with payment-option rows: bundle and subscription rows, single-issue rows,
 * a privacy text row and a restore row. Each item's type number picks both the holder built in
 * onCreateViewHolder and the branch that fills it in onBindViewHolder. Button binding, date
 * formatting and thumbnail loading go through the shared BundlePriceButtons binder. Bundle rows
 * embed their own publication list. That list's scroll state is saved by item key in savedStates
 * when the row is recycled, and handed back the next time a row with the same key is bound. List
 * updates are diffed by type and content.
 */
package app.bundles.ui

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import display.DensityUtils
import app.di3.AppContext
import app.hub.bundles.BundleListItem
import app.reading.helpers.PageSetClickListener
import app.storage.ApiClient
import app.storage.PriceUtils
import app.translation.SelfPubAnalyticsTracker
import app.ui.NullSafeListAdapter
import app.ui2.layoutInflater
import com.google.android.material.button.MaterialButton
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import java.util.LinkedHashMap

/**
 * The lint suppression covers the == comparison in diffCallback's areContentsTheSame.
 */
@SuppressLint("DiffUtilEquals")
class PaymentOptionsAdapter(private val cellBinder: BundlePriceButtons) :
    NullSafeListAdapter<BundleListItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Saved scroll states of the embedded publication lists, keyed by a BundleCell's boundItem and
     * kept in insertion order. They are written in onViewRecycled and read when a row with the
     * same key is bound again. A missing key reads as null, which is passed on to bind as is.
     */
    private val savedStates: MutableMap<Any, Parcelable?> = LinkedHashMap()

    /**
     * The item's own type number picks the holder in onCreateViewHolder, so a number not handled
     * there gives the row an empty view.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder is a CellHolder, so this cast holds. The later
        // casts to BundleCell or SingleIssueCell hold only if each item's type maps to that
        // holder's layout.
        val cell = holder as CellHolder
        val cellInfo = getItem(position)
        val savedStates = savedStates
        val cellBinder = cellBinder
        when (cellInfo) {
            is BundleListItem.NewspaperItem -> {
                val bundleCell = cell as BundleCell
                // The key for the saved list state is the first item's catalogId. first() throws
                // NoSuchElementException on an empty list, so newspaper rows need at least one
                // item.
                bundleCell.boundItem = cellInfo.items.first().catalogId
                val publicationsState = savedStates[bundleCell.boundItem]
                val context = bundleCell.itemView.context
                bundleCell.titleView.text = cellInfo.items.first().title
                // Passing the saved state, which is null on first display, lets the embedded list
                // resume where it was scrolled before this row was last recycled.
                bundleCell.publicationsList.bind(
                    cellInfo.newspapers.toHubItemViewPublications(),
                    cellBinder.baseUrl,
                    publicationsState
                )
                cellBinder.bindBundleButtons(
                    cellInfo.items,
                    cellInfo.pairs.value,
                    cellInfo.maxItem.value,
                    bundleCell,
                    context
                )
            }
            is BundleListItem.BundleItem -> {
                val bundleCell = cell as BundleCell
                // All-you-can-read rows are keyed by their content instead of a catalogId.
                bundleCell.boundItem = cellInfo.content
                val publicationsState = savedStates[bundleCell.boundItem]
                val context = bundleCell.itemView.context
                bundleCell.titleView.text = context.resources.getString(R.string.bundle_all_you_can_read_title)
                bundleCell.publicationsList.bind(
                    cellInfo.newspapers.toHubItemViewPublications(),
                    cellBinder.baseUrl,
                    publicationsState
                )
                cellBinder.bindBundleButtons(
                    cellInfo.items,
                    cellInfo.pairs.value,
                    cellInfo.maxItem.value,
                    bundleCell,
                    context
                )
            }
            is BundleListItem.PairItem -> {
                val bundleCell = cell as BundleCell
                // Subscription rows key on the catalogId of the first pair's first element. Both
                // items and newspapers must be non-empty here, since first() throws on an empty
                // list.
                bundleCell.boundItem = cellInfo.items.first().first.catalogId
                val publicationsState = savedStates[bundleCell.boundItem]
                val context = bundleCell.itemView.context
                val newspaper = cellInfo.newspapers.first().newspaper
                bundleCell.titleView.text = String.format(
                    context.resources.getString(R.string.bundle_title_subscription_title),
                    cellInfo.newspapers.first().newspaper.title
                )
                // If the schedule parses to null, the subtitle is set to an empty string rather
                // than left holding an earlier row's text.
                val schedule = Publication2.parseSchedule(newspaper.schedule)

                bundleCell.subtitleView.text =
                    if (schedule != null) String.format(
                        context.resources.getString(R.string.bundle_title_subscription_subtitle),
                        schedule.toString(context)
                    ) else ""
                bundleCell.publicationsList.bind(
                    cellInfo.newspapers.toHubItemViewPublications(),
                    cellBinder.baseUrl,
                    publicationsState
                )
                val pairs = cellInfo.items
                // Rebuilding the buttons first makes childCount equal pairs.size, so the loop
                // reads exactly one pair per button. For 3 pairs it inflates 3 buttons and runs i
                // = 0, 1, 2. cellInfo.pairs.value needs at least as many entries, or the indexing
                // throws.
                bundleCell.setButtonCount(pairs.size)
                val buttonsView = bundleCell.purchaseButtons
                var i = 0
                val n = buttonsView.childCount
                while (i < n) {
                    val item = buttonsView.getChildAt(i)
                    val pair = pairs[i]
                    val priceInfo = cellInfo.pairs.value[i]
                    val freeIssuesPair = cellInfo.maxItem.value
                    // The label falls back from the product's currency, to the short name, to an
                    // empty string. It then goes through formatSavings with this button's price
                    // info and the row's maxItem value.
                    var month = pair.first.iapProduct?.currency ?: pair.first.shortName ?: ""
                    month = BundlePriceButtons.formatSavings(context, priceInfo, freeIssuesPair, month)
                    cellBinder.bindBundleButton(
                        item as MaterialButton,
                        pair.first,
                        pair.second,
                        true,
                        month,
                        i
                    )
                    i++
                }
            }

            is BundleListItem.BundleInfoItem -> {
                val singleCell = cell as SingleIssueCell
                val bundleInfo = cellInfo.items.first()
                // Enabled rows are titled as the latest issue, others as this issue.
                val resId = if (cellInfo.enabled) {
                    R.string.order_buy_latest_issue
                } else {
                    R.string.order_buy_this_issue
                }
                singleCell.titleView.text = singleCell.itemView.context.getString(resId)
                val dateFormat = cellBinder.dateFormat
                // The start date is formatted with the binder's shared dateFormat.
                val date = dateFormat.format(bundleInfo.startDate)
                singleCell.dateView.text = date
                cellBinder.bindBundleButton(
                    singleCell.purchaseButton,
                    cellInfo.bundle,
                    bundleInfo,
                    false,
                    "",
                    0
                )
                singleCell.dateView.text = dateFormat.format(bundleInfo.startDate)
                // The thumbnail is looked up by newspaper cid and start date, and PreviewSetter
                // receives it for this cell.
                val newspaperInfo = NewspaperInfo.create(
                    bundleInfo.newspaperCid,
                    bundleInfo.startDate
                )
                cellBinder.helper.loadThumbnail(
                    singleCell.imageView, newspaperInfo, PreviewSetter(
                        singleCell
                    )
                )
            }
            is BundleListItem.IapProductItem -> {
                val singleCell = cell as SingleIssueCell
                val resId = if (cellInfo.enabled) {
                    R.string.order_buy_latest_issue
                } else {
                    R.string.order_buy_this_issue
                }
                singleCell.titleView.text = singleCell.itemView.context.getString(resId)
                // Without an issue, binding stops here, so the date, button and thumbnail keep
                // whatever this holder last showed.
                val issue = cellInfo.issues ?: return
                val dateFormat = cellBinder.dateFormat
                val date = dateFormat.format(issue.getIssueDate())
                singleCell.dateView.text = date
                val iapProduct = cellInfo.items.first()
                val purchaseButton = singleCell.purchaseButton
                purchaseButton.isVisible = true
                // The price text comes from the first product's price and currency, formatted for
                // the default locale.
                purchaseButton.text = PriceUtils.formatCurrencyDefaultLocale(iapProduct.price, iapProduct.currency)
                purchaseButton.setOnClickListener(PageSetClickListener(1, cellBinder, iapProduct))
                singleCell.dateView.text = dateFormat.format(issue.getIssueDate())
                val newspaperInfo = NewspaperInfo.create(issue.getCid(), issue.getIssueDate())
                // Here ThumbnailSetter, not PreviewSetter, receives the loaded image.
                cellBinder.helper.loadThumbnail(singleCell.imageView, newspaperInfo, ThumbnailSetter(singleCell))
            }
            is BundleListItem.FooterItem -> {
                (cell as RestorePurchasesCell).restoreView.setOnClickListener(SelfPubAnalyticsTracker(1, cellBinder))
            }
            // The privacy policy row (type 5) is set up once, in onCreateViewHolder.
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.layoutInflater
        // Declared without a value and assigned once in each branch that inflates a layout, which
        // Kotlin's definite-assignment check allows.
        @LayoutRes val layout: Int
        // Types 1 to 3 share the bundle layout, 4 and 7 the single-issue layout, 5 the privacy
        // text and 6 the restore link. Any other type gets an empty plain View so the list still
        // draws.
        return when (viewType) {
            1,
            2,
            3,
            -> {
                layout = R.layout.oem_payment_options_bundle_cell
                val v = inflater.inflate(layout, parent, false)
                BundleCell(v)
            }
            4 -> {
                layout = R.layout.oem_payment_options_single_issue_cell
                val v = inflater.inflate(layout, parent, false)
                SingleIssueCell(v)
            }
            5 -> {
                layout = R.layout.oem_payment_options_privacy_policy
                val v = inflater.inflate(layout, parent, false)
                // The privacy text is filled here once per holder, since it never depends on the
                // item.
                PrivacyPolicyCell(v).apply {
                    val textView: TextView = v.findViewById(R.id.text)
                    // The HTML string resource becomes styled text. The cast to Spannable lets
                    // removeUnderlines change the URL spans in place before the text is set.
                    val spanned = Html.fromHtml(AppContext.get().context.getString(R.string.bundle_footer_text)) as Spannable
                    URLSpanNoUnderline.removeUnderlines(spanned)
                    textView.text = spanned
                    // A TextView's links react to touches only once a movement method is set.
                    textView.movementMethod = ApiClient.ApiClientFactory.create(v.context)
                    textView.setLinkTextColor(ContextCompat.getColor(v.context, R.color.pressreader_main_green))
                }
            }
            7 -> {
                layout = R.layout.oem_payment_options_single_issue_cell
                val v = inflater.inflate(layout, parent, false)
                SingleIssueCell(v)
            }
            6 -> {
                layout = R.layout.oem_payment_options_restore_purchases
                val v = inflater.inflate(layout, parent, false)
                RestorePurchasesCell(v)
            }
            else -> {
                val v = View(parent.context)
                CellHolder(v)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val cell = holder as CellHolder
        super.onViewRecycled(cell)
        if (cell is BundleCell) {
            val itemId = cell.boundItem
            val publicationsList = cell.publicationsList
            // Cells whose boundItem is still null store nothing. A later recycle with the same key
            // overwrites the earlier state.
            if (itemId != null) {
                savedStates[itemId] = publicationsList.recyclerState
            }
            // The embedded list's controller is released on every recycled BundleCell, after its
            // state has been copied out above.
            publicationsList.listController.release()
        }
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<BundleListItem>() {
            override fun areContentsTheSame(
                oldCellInfo: BundleListItem,
                newCellInfo: BundleListItem,
            ): Boolean = oldCellInfo == newCellInfo

            // Two items count as the same row when both type and content match, so a change of
            // content is treated as a removal plus an insertion. areContentsTheSame then compares
            // whole items with equals.
            override fun areItemsTheSame(
                oldCellInfo: BundleListItem,
                newCellInfo: BundleListItem,
            ): Boolean = oldCellInfo.type == newCellInfo.type && oldCellInfo.content == newCellInfo.content
        }
    }

    open class CellHolder(view: View) : RecyclerView.ViewHolder(view)

    class BundleCell(view: View) : CellHolder(view) {
        /**
         * Key for savedStates, set in each bundle branch of onBindViewHolder and read in
         * onViewRecycled.
         */
        var boundItem: Any? = null
        val titleView: TextView = view.findViewById(R.id.title)
        val subtitleView: TextView = view.findViewById(R.id.subtitle)
        val publicationsList: BundlePaymentOptionsPublicationsView = view.findViewById(R.id.list)
        val purchaseButtons: LinearLayout = view.findViewById(R.id.purchase_buttons)

        /**
         * Drops all current buttons and inflates n new ones, the first from the selected layout.
         * With n = 0 the row is left empty.
         */
        fun setButtonCount(n: Int) {
            purchaseButtons.apply {
                removeAllViews()
                repeat(n) {
                    val layout = if (it == 0) {
                        R.layout.payment_options_button_selected
                    } else {
                        R.layout.payment_options_button
                    }
                    val button = layoutInflater.inflate(layout, this, false)
                    addView(button)
                }
            }
        }
    }

    class SingleIssueCell(view: View) : CellHolder(view) {
        val titleView: TextView = view.findViewById(R.id.buy_title)
        val imageView: PRImageView = view.findViewById(com.facebook.login.R.id.image)
        val dateView: TextView = view.findViewById(R.id.date)
        val purchaseButton: MaterialButton = view.findViewById(R.id.purchase_button)

        /**
         * On phones the purchase button's width is set to 0 and it is aligned to the parent's
         * right edge. The cast requires the button's parent to be a RelativeLayout.
         */
        init {
            imageView.setNeedFillVertically(false)
            if (!DensityUtils.isTablet()) {
                val params = purchaseButton.layoutParams as RelativeLayout.LayoutParams
                params.width = 0
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }

    class PrivacyPolicyCell(view: View) : CellHolder(view)

    class RestorePurchasesCell(view: View) : CellHolder(view) {
        val restoreView: TextView = view.findViewById(R.id.tv_restore_purchases)
    }
}
