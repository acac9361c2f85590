/*
 * Each banner card is built in code rather than from a layout file: a vertical
 * title-and-description column with a close mark at the card's top end. Cards bind from the fixed
 * list passed in. Clicks go through the mutable callback, which is read at tap time, so a callback
 * set after the cards were bound still receives them.
 */
package adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * Banner cards: each shows its title and description; a tap on the card reports the banner's id
 * and address, a tap on its close mark dismisses the banners. Nothing happens while no callback is
 * set.
 */
class BannersAdapter(
    private val banners: List<HubItem.BrazeBanner>
) : RecyclerView.Adapter<BannersAdapter.BannerHolder>() {

    interface Callback {
        fun onBannerClick(id: String, url: String)
        fun onBannerDismiss()
    }

    var callback: Callback? = null

    class BannerHolder(
        itemView: View,
        val titleView: TextView,
        val descriptionView: TextView,
        val closeView: TextView
    ) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = banners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val context = parent.context
        // Converts 12 dp to pixels. At density 2.0 that is 24 px, and fractional results are
        // truncated toward zero.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val title = TextView(context).apply { textSize = 16f }
        val description = TextView(context)
        val close = TextView(context).apply { text = "\u2715" }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(description)
        }
        val card = FrameLayout(context).apply {
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            addView(texts)
            // The close mark is added after the text column, so it draws on top of it at the
            // card's top end.
            addView(close, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END
            ))
        }
        return BannerHolder(card, title, description, close)
    }

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val banner = banners[position]
        holder.titleView.text = banner.title
        holder.descriptionView.text = banner.description
        // A null or empty description collapses its line, leaving no blank gap. This is set on
        // every bind because a recycled card may have hidden it.
        holder.descriptionView.visibility = if (banner.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // A missing id or url is reported as an empty string, so the callback never receives
            // null.
            callback?.onBannerClick(banner.id.orEmpty(), banner.url.orEmpty())
        }
        holder.closeView.setOnClickListener { callback?.onBannerDismiss() }
    }
}
