/*
 * Binds a home feed title row, always showing the title text; for section items it also shows a
 * subtitle and either a tinted category icon or a coloured stripe when no icon matches. bind reads
 * the section's subtitle, category name and category id. CategoryStyles then turns the id and name
 * into an optional drawable, and the name into a tint that depends on the app's dark mode setting.
 * The holder keeps no state of its own between binds, so recycle has nothing to release.
 */
package app.articlepreview

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import cards.ArticleCardLayout
import app.di3.AppContext
import app.feed.ArticleItem
import app.feeditems.FeedTitleItem
import app.feeditems.HomeFeedSectionItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import display.DensityUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * A view holder used to display a text title row in a home feed.
 */
internal class ArticleTitleViewHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {
    /**
     * The views are looked up once per holder; bind only changes their content, visibility and
     * colours.
     */
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subTitleView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.sub_title)
    private val iconView: ImageView = itemView.findViewById(com.evsanor.bp.android.R.id.title_icon)
    private val stripeView: View = itemView.findViewById(com.evsanor.bp.android.R.id.title_stripe)

    override fun recycle() {
        // Nothing
    }

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        layout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        // Every model bound here must be a FeedTitleItem or the cast throws ClassCastException;
        // section items are then detected with a further type check.
        val titleItem = model as FeedTitleItem
        titleView.text = titleItem.title

        // Defaults for a plain title row: no subtitle, no icon, and an id of -1, which
        // getCategoryIcon would map to null.
        var subTitle: String? = null
        var hasIcon = false
        var icon = -1
        var categoryName: String? = null

        if (titleItem is HomeFeedSectionItem) {
            hasIcon = true
            subTitle = titleItem.section.subtitle
            categoryName = titleItem.section.category
            icon = titleItem.section.categoryId
        }

        // isEmpty treats null and "" alike, so a plain title row and a section with an empty
        // subtitle both hide the subtitle view.
        val hasSubTitle = !TextUtils.isEmpty(subTitle)
        subTitleView.visibility = if (hasSubTitle) View.VISIBLE else View.GONE
        subTitleView.text = subTitle

        // Without a subtitle the title gets a small top margin
        val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is assigned in both cases on every bind, so a recycled row never keeps the
        // margin of its previous item.
        params.topMargin = if (hasSubTitle) DensityUtils.dpToPx(0) else DensityUtils.dpToPx(4)

        if (hasIcon) {
            // For example, id 6 with "Sports" yields ic_sports. Id 6 with an unlisted name, or any
            // id other than 0, 4, 6 or 7, yields null and takes the stripe branch below.
            val resId = CategoryStyles.getCategoryIcon(icon, categoryName)
            if (resId != null) {
                iconView.setImageResource(resId)
                iconView.visibility = View.VISIBLE
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other users of the same icon resource.
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                    iconView.drawable.mutate(),
                    CategoryStyles.getCategoryColor(itemView.context, categoryName)
                )
            } else {
                // A section without a known icon shows a stripe in the primary colour in its
                // place.
                val color = itemView.resources.getColor(com.evsanor.bp.android.R.color.colorPrimary)
                stripeView.setBackgroundColor(color)
                iconView.visibility = View.GONE
            }
        } else {
            // Plain title rows show neither an icon nor a stripe.
            iconView.visibility = View.GONE
            stripeView.background = null
        }
    }

    /**
     * Icons and colours for the known home feed sections.
     */
    internal object CategoryStyles {
        /**
         * Ids 0, 4 and 7 choose an icon whatever the name is. Id 6 chooses by exact,
         * case-sensitive name, with "Tech" and "Technology" sharing one icon and "Recommended"
         * sharing id 4's icon. Everything else, including a null name, returns null.
         */
        @DrawableRes
        fun getCategoryIcon(categoryId: Int, categoryName: String?): Int? {
            var iconId: Int? = null

            when (categoryId) {
                0 -> iconId = com.evsanor.bp.android.R.drawable.ic_top_filled
                7 -> iconId = com.evsanor.bp.android.R.drawable.ic_topic_filled
                4 -> iconId = com.evsanor.bp.android.R.drawable.ic_readerchoice_filled
                6 -> when (categoryName) {
                    "Recommended" -> iconId = com.evsanor.bp.android.R.drawable.ic_readerchoice_filled
                    "Tech", "Technology" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_technology_filled
                    "Entertainment" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_entertainment
                    "Editorial" -> iconId = com.evsanor.bp.android.R.drawable.ic_editorial
                    "Health" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_health_filled
                    "Politics" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_politics_filled
                    "Business" -> iconId = com.evsanor.bp.android.R.drawable.ic_business
                    "Sports" -> iconId = com.evsanor.bp.android.R.drawable.ic_sports
                    "International" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_international
                    "Arts" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_art_filled
                    "Science" -> iconId =
                        com.evsanor.bp.android.R.drawable.ic_science
                    else -> iconId = null
                }

                else -> iconId = null
            }

            return iconId
        }

        /**
         * In dark mode every category gets colorOnSecondary. Otherwise a few names map to fixed
         * ARGB values, and every other name, null included, gets colorPrimary.
         */
        @ColorInt
        fun getCategoryColor(
            context: Context,
            categoryName: String?
        ): Int {
            var iconColor: Int
            if (AppContext.getInstance().settings.isDarkMode) {
                iconColor = context.resources.getColor(com.evsanor.bp.android.R.color.colorOnSecondary)
            } else {
                when (categoryName) {
                    "Entertainment" -> iconColor =
                        -9677098
                    "Editorial" -> iconColor = -1141993
                    "Tech", "Technology" -> iconColor = -14242336
                    "Business" -> iconColor = -15968098
                    "International" -> iconColor =
                        -3407872
                    "Sports" -> iconColor = -11611268
                    else -> iconColor =
                        context.resources.getColor(com.evsanor.bp.android.R.color.colorPrimary)
                }
            }
            return iconColor
        }
    }

    companion object {
        const val viewType: Int = 0
    }
}
