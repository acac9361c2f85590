/*
 * Builds the auto-delivery subscription rows in code and binds them through a ListAdapter, which
 * diffs each submitted list with SameSubscription. Each row is a vertical LinearLayout holding a
 * title, a details line and an unsubscribe button, and the holder keeps all three so binding needs
 * no view lookups. A click only reports the request to listener; the row goes away only when a new
 * list without it is submitted.
 */
package app.ixnotor.adapter

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import display.DensityUtils
import model.Subscription2

/**
 * The publications on auto-delivery, one row each: the title, its country and language, and a
 * button that asks [listener] to unsubscribe.
 */
class SubscriptionAdapter : ListAdapter<Subscription2, SubscriptionAdapter.SubscriptionHolder>(SameSubscription) {

    interface SubscriptionListener {
        fun onUnsubscribeRequested(subscription: Subscription2)
    }

    var listener: SubscriptionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionHolder {
        val context = parent.context
        // The sides get 16 dp in pixels and the top and bottom half of that, so 42 px sides give
        // 21 px.
        val padding = DensityUtils.dpToPx(16)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context)
        val details = TextView(context)
        val unsubscribe = Button(context).apply { setText(R.string.subscription_unsubscribe) }
        row.addView(title)
        row.addView(details)
        row.addView(unsubscribe)
        return SubscriptionHolder(row, title, details, unsubscribe)
    }

    override fun onBindViewHolder(holder: SubscriptionHolder, position: Int) {
        val subscription = getItem(position)
        holder.title.text = subscription.title
        // Null or empty country and language are dropped, so both give "France · French", one
        // gives just that value, and neither gives an empty line.
        holder.details.text = listOfNotNull(subscription.country, subscription.language)
            .filter { it.isNotEmpty() }
            .joinToString(" · ")
        // The listener is read at click time, so one set after binding still gets the click, and
        // while it is null a click does nothing.
        holder.unsubscribe.setOnClickListener { listener?.onUnsubscribeRequested(subscription) }
    }

    class SubscriptionHolder(
        row: LinearLayout,
        val title: TextView,
        val details: TextView,
        val unsubscribe: Button
    ) : RecyclerView.ViewHolder(row)

    /** Rows are the same subscription when their server item ids match. */
    private object SameSubscription : DiffUtil.ItemCallback<Subscription2>() {
        override fun areItemsTheSame(oldItem: Subscription2, newItem: Subscription2) = oldItem.id == newItem.id

        /**
         * A matched row is rebound only when title, country or language changed, the only fields
         * onBindViewHolder shows.
         */
        override fun areContentsTheSame(oldItem: Subscription2, newItem: Subscription2) =
            oldItem.title == newItem.title && oldItem.country == newItem.country && oldItem.language == newItem.language
    }
}
