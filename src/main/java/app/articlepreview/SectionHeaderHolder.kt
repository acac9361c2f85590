/*
 * Binds a feed section header whose whole look comes from its SectionType. bindSection sets the
 * title text and size, the bottom margin under the title, the elevation, the "see all" label, the
 * optional icon and the top divider. It also attaches click listeners to the label and icon that
 * forward the type to the feed listener. Subclasses override bindModel, call bindSection first and
 * then adjust. Views are looked up once in init, so the inflated layout must contain every id used
 * there.
 */
package app.articlepreview

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import cards.ArticleCardLayout
import app.articledetails.ReadingSource
import app.config.AppConfiguration
import app.di3.AppContext
import app.feed.ArticleItem
import app.feed.SectionHeaderItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service

open class SectionHeaderHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {
    companion object {
        const val VIEW_TYPE_HEADER = 0
    }
    val titleView: TextView
    val titleContainer: ViewGroup
    val labelView : TextView
    val iconView: ImageView
    val topDivider : View
    val bottomDivider : View

    init {
        titleView = itemView.findViewById(R.id.title)
        titleContainer = itemView.findViewById(R.id.title_container)
        iconView = itemView.findViewById(R.id.image)
        labelView = itemView.findViewById(R.id.label)
        topDivider = itemView.findViewById(R.id.top_divider)
        bottomDivider = itemView.findViewById(R.id.bottom_divider)
        itemView.findViewById<TextView>(R.id.description)
    }

    /**
     * Nothing to release, since bindSection attaches new click listeners on every bind.
     */
    override fun recycle() {
    }

    override fun bind(service:Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, layoutManager: PageFitter, mode: ReadingSource) {
        // Throws unless the item is a SectionHeaderItem.
        bindModel(service, item as SectionHeaderItem, listener, layoutManager, mode)
    }

    /**
     * The base version applies only the type-driven styling; subclasses extend it.
     */
    open fun bindModel(service:Service, model: SectionHeaderItem, listener: HomeFeedListener, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        bindSection(model.type, listener)
    }

    fun bindSection(type: SectionHeaderItem.SectionType, listener: HomeFeedListener) {
        val context = itemView.context
        // The default label falls back to a placeholder string when empty; NEWSPAPER and HEADER
        // keep this default, because the when below leaves them unchanged.
        var label = context.getString(R.string.newspaper_details_label)
        if (label.isEmpty()) label = context.getString(R.string.newspaper_details_label_placeholder)
        // The collection name, with its own fallback, becomes the title only for RSS headers.
        var name = context.getString(R.string.home_collection_name)
        if (name.isEmpty()) name = context.getString(R.string.online_stories)
        when (type) {
            SectionHeaderItem.SectionType.DOWNLOADED -> label = context.getString(R.string.my_downloads)
            SectionHeaderItem.SectionType.BOOKMARKS -> label = context.getString(R.string.saved_articles)
            SectionHeaderItem.SectionType.INTERESTS -> label = context.getString(R.string.recommended_interests)
            SectionHeaderItem.SectionType.SEARCH_PUBLICATIONS -> label = context.getString(R.string.local_store_title)
            SectionHeaderItem.SectionType.SEARCH_INTERESTS -> label = context.getString(R.string.userinterests_title)
            SectionHeaderItem.SectionType.SEARCH_STORIES -> label = context.getString(R.string.stories)
            SectionHeaderItem.SectionType.SEARCH_BOOKS -> label = context.getString(R.string.books)
            SectionHeaderItem.SectionType.RSS -> label = name
            SectionHeaderItem.SectionType.NEWSPAPER, SectionHeaderItem.SectionType.HEADER -> {
            }
        }
        titleView.text = label
        var fontSize: Float
        when (type) {
            // NEWSPAPER and HEADER get the large font, and every other type gets the regular
            // section font.
            SectionHeaderItem.SectionType.NEWSPAPER, SectionHeaderItem.SectionType.HEADER -> fontSize = context.resources.getDimension(R.dimen.section_header_font_large)
            else -> fontSize = context.resources.getDimension(R.dimen.section_header_font)
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

        var paddingBottom: Int
        when (type) {
            // Only HEADER removes the gap under the title container.
            SectionHeaderItem.SectionType.HEADER -> paddingBottom = 0
            else -> paddingBottom = context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        (titleContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = paddingBottom

        // Assumes the parent gives margin-capable layout params; RecyclerView.LayoutParams extends
        // MarginLayoutParams.
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (type == SectionHeaderItem.SectionType.INTERESTS) {
            val dp = context.resources.getDimension(R.dimen.feed_interests_section_elevation)
            // Only INTERESTS gets a raised elevation here. Other types reset it to none.
            ViewCompat.setElevation(itemView, dp)
            layoutParams.topMargin = 0
        } else {
            ViewCompat.setElevation(itemView, 0f)
            // Both branches reset the top margin to zero, because recycled holders may carry
            // values from a previous bind.
            layoutParams.topMargin = 0
        }
        // name is reused from here on as the "see all" text; an empty string hides the label.
        name = ""
        when (type) {
            SectionHeaderItem.SectionType.NEWSPAPER, SectionHeaderItem.SectionType.DOWNLOADED, SectionHeaderItem.SectionType.INTERESTS, SectionHeaderItem.SectionType.SEARCH_PUBLICATIONS, SectionHeaderItem.SectionType.SEARCH_INTERESTS, SectionHeaderItem.SectionType.SEARCH_STORIES, SectionHeaderItem.SectionType.SEARCH_BOOKS -> name = context.getString(R.string.see_all)
            SectionHeaderItem.SectionType.RSS, SectionHeaderItem.SectionType.BOOKMARKS, SectionHeaderItem.SectionType.HEADER -> {
            }
        }
        labelView.text = name

        // Example: BOOKMARKS leaves name empty, so the label is GONE; SEARCH_BOOKS sets "see all",
        // so it is VISIBLE.
        labelView.setVisibility(if (name.length > 0) View.VISIBLE else View.GONE)
        // The click listener is attached even when the label is hidden.
        labelView.setOnClickListener(SectionSeeAllClickListener(listener, type, this@SectionHeaderHolder))

        // 0 means no icon; only RSS sets a drawable.
        var iconResource = 0

        when (type) {
            SectionHeaderItem.SectionType.RSS -> {
                iconResource = R.drawable.ic_menu_24dp
            }
            else -> {
            }
        }
        setHeaderIcon(iconResource)
        // The divider is shown only for RSS; INVISIBLE keeps its space in the layout for other
        // types.
        topDivider.visibility = if (type != SectionHeaderItem.SectionType.RSS) View.INVISIBLE else View.VISIBLE
        // The icon click listener is set for every type, even when the icon is GONE.
        val onClick = SectionImageClickListener(listener, type, this@SectionHeaderHolder)
        iconView.setOnClickListener(onClick)
    }

    fun setBottomDividerVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so the row height does not change when the divider is
        // hidden.
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setHeaderIcon(iconResId: Int) {
        iconView.setImageResource(iconResId)
        // The icon is shown only when a resource is given and the app's header icon mode is
        // Sticky; otherwise it is GONE.
        val visibility = iconResId != 0 && AppContext.get().appConfig().settings.iconMode == AppConfiguration.HeaderIconMode.Sticky
        iconView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    object Factory {
        fun create(parent: ViewGroup?): SectionHeaderHolder {
            val layoutInflater = LayoutInflater.from(parent?.context)
            // The view is inflated without attaching it to the parent, because RecyclerView
            // attaches item views itself.
            val itemView = layoutInflater.inflate(R.layout.section_header, parent, false)
            return SectionHeaderHolder(itemView)
        }
    }
}
