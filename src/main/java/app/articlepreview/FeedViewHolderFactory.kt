/*
 * Turns an integer view type into a new RecyclerView view holder for the article feed. Most
 * branches inflate one XML layout into the parent without attaching it and wrap it in one holder
 * class. Some layouts are reused under different types or holders. Types 14 and 25 set up their
 * views further before returning them: 14 builds its card in code through ViewBuilder, and 25
 * wires a horizontal carousel with its own adapter. Any unlisted type throws
 * IllegalArgumentException, so whatever supplies viewType must only produce values handled here or
 * in an overriding subclass.
 */
package app.articlepreview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewBuilder
import display.DensityUtils
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import app.articles.FiveArticleViewHolder
import app.articles.FourArticleViewHolder
import app.articles.SingleGridArticleViewHolder
import app.articles.SixArticleViewHolder
import app.articles.TripleArticleSimpleViewHolder
import app.articles.TripleArticleBasicViewHolder
import app.articles.TripleArticleCompactViewHolder
import app.articles.TripleArticleMixedViewHolder
import app.articles.TripleArticleStandardViewHolder
import app.articles.TwoArticleHolderA
import app.articles.TwoArticleHolderB
import app.articles.TwoArticleHolderC
import app.articles.TwoArticleHolderD
import app.articles.ThreeArticleHolder
import app.preview.QuadLeadArticleHolder
import app.preview.QuadArticleHolder
import app.preview.SingleLeadArticleHolder
import app.preview.SingleArticleHolder
import app.preview.TripleMidArticleHolder
import app.preview.TripleArticleHolder
import app.preview.TripleLeadArticleHolder
import app.preview.DoubleArticleHolder
import app.preview.DoubleArticleAltHolder
import app.preview.DoubleArticleAltTwoHolder
import app.preview.ArticleListHolder
import articlepreview.Composite4Column8Articles8ImagesViewHolder
import articlepreview.Composite4Column5Articles3ImagesViewHolder
import articlepreview.Composite4Column4ArticlesNoImagesViewHolder
import articlepreview.Composite4Column4Articles2ImagesViewHolder
import articlepreview.Composite4Column4Articles2ImagesLongViewHolder
import articlepreview.Composite4Column4Articles4ImagesViewHolder
import articlepreview.Composite4Column6ArticlesNoImagesViewHolder
import articlepreview.Composite4Column3ArticlesCenter2SideViewHolder
import articlepreview.Composite4Column3ArticlesCenter2SideOneRowViewHolder
import articlepreview.ThreeArticlePreviewHolder
import articlepreview.FlatArticlePreviewHolder
import articlepreview.StyledArticlePreviewHolder
import articlepreview.CompactArticlePreviewHolder
import articlepreview.WideArticlePreviewHolder
import articlepreview.LargeArticlePreviewHolder
import articlepreview.MultiArticlePreviewHolder
import fragmentactions.NoOpClickListener
import com.evsanor.bp.android.R

/**
 * The class has no fields and no state, so one instance can serve any number of calls. It is open
 * so a subclass can override createViewHolder, handle extra view types itself and pass the rest to
 * super.
 */
open class FeedViewHolderFactory
{
    // Every branch must produce a subclass of ArticleViewHolderBase, and the star projection lets
    // holders with different type arguments share this one return type. No data is bound here, and
    // viewGroup supplies only the context and the parent for layout params.
    open fun createViewHolder(viewGroup: ViewGroup, viewType: Int): ArticleViewHolderBase<*>
    {
        // Each inflate call passes the parent with attachToRoot false. The parent lets the layout
        // root's LayoutParams be resolved, and false leaves attaching to RecyclerView, which
        // rejects item views that already have a parent. The values -2, -3 and -4 all give
        // ShowMoreViewHolder and differ only in layout. A when takes its first matching branch, so
        // a value added twice would never reach its later branch.
        return when (viewType)
        {
            -2 ->
                ShowMoreViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.listview_loading, viewGroup, false))

            -3 ->
                ShowMoreViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.listview_loading_full, viewGroup, false))

            -4 ->
                ShowMoreViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.listview_loading_manual, viewGroup, false))

            // Types 5 and 6 use two different placeholder holder classes, each with its own
            // layout.
            5 ->
                PlaceholderHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.search_nothing, viewGroup, false))

            6 ->
                PlaceholderHolderB(LayoutInflater.from(viewGroup.context).inflate(R.layout.flow_end_stream, viewGroup, false))

            // Types 7, 8 and 9 each pair a single layout with a single holder, with no extra
            // setup.
            7 ->
                GiftViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.campaign_issue_gift, viewGroup, false))

            8 ->
                NewspaperViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.article_flow_page_set, viewGroup, false))

            9 ->
                NewspaperCellHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.pr_adblock, viewGroup, false))


            // Types 1, 10 and 12 build identical holders from one layout. RecyclerView still keeps
            // a separate recycled pool for each view type, so a holder created for 10 is never
            // reused for 1 or 12.
            1, 10, 12 ->
                ArticleTitleViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_section, viewGroup, false)
                )
            // Type 11 uses a different holder class and layout from the 1/10/12 group.
            11 ->
                SectionHeaderViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_section_continue, viewGroup, false)
                )
            101 ->
                RelatedStoriesHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_anchor, viewGroup, false)
                )
            // Types 2 and 106 inflate the same article_flow_article layout but wrap it in
            // different holder classes, ArticleCardViewHolder and SimpleHolder.
            2 ->
                ArticleCardViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_flow_article, viewGroup, false)
                )
            // Type 104 uses the same holder class as 103 but a different layout. It also
            // overwrites two properties after construction, which 103 leaves at whatever the
            // constructor sets.
            102 ->
                TextCellHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_small, viewGroup, false)
                )
            103 ->
                ArticleTextViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_compact, viewGroup, false)
                )
            104 ->
                ArticleTextViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_compact_image, viewGroup, false)
                ).apply {
                    // This assignment runs inside apply, so the holder itself, not the result of
                    // the assignment, is what the branch returns.
                    textWidth = 0
                    collapsed = false
                }
            // Types 105 and 24 are plain one-layout, one-holder branches.
            105 ->
                PlainHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_invert, viewGroup, false)
                )
            24 ->
                LargeSectionHeaderHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.section_header, viewGroup, false)
                )
            // This holder sits in its own pool under type 106, apart from the
            // ArticleCardViewHolder instances created for type 2 from the same layout.
            106 ->
                SimpleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_flow_article, viewGroup, false)
                )
            // Type 14 has no XML layout. Its views are requested in this order: title, subtitle,
            // icon, second title, second text and button. The container is then styled and handed
            // to RecommendedCardViewHolder. Unlike the inflated branches, viewGroup is never
            // passed in, only its context.
            14 -> {
                // The builder gets the parent's context and the value 6, and everything below
                // reaches it either through the ViewBuilder companion functions or through the
                // builder's own methods.
                val builder = ViewBuilder(viewGroup.context, 6)
                // The text size is 28 * DensityUtils.density, a plain multiplication, so on a
                // density of 2.0 it is 56f. The two dpToPx(0) arguments come out as 0 whatever the
                // density. The typeface is created by family name, and the colour is resolved once
                // from colorOnSecondary.
                ViewBuilder.addCardTitle(builder,
                    R.string.recommended,
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(0),
                    28 * DensityUtils.density,
                    Typeface.create("sans-serif-black", Typeface.NORMAL),
                    ContextCompat.getColor(viewGroup.context, R.color.colorOnSecondary),
                    3
                )
                // Only the second offset is non-zero (30 dp converted), and the text colour comes
                // from colorTextSecondary.
                ViewBuilder.addText(builder,
                    R.string.newsfeed_recommended_card_subtitle,
                    0,
                    DensityUtils.dpToPx(30),
                    ContextCompat.getColor(viewGroup.context, R.color.colorTextSecondary),
                    3,
                    0,
                    0
                )
                // The icon gets a 20 dp converted value and 0 for its last argument.
                builder.addIcon(R.drawable.newsfeed_recommended_card_image, DensityUtils.dpToPx(20), 0)

                // The colour is read from the theme attribute feedCardTitleTextColor.
                // MaterialColors.getColor returns the given default, 0, if the attribute does not
                // resolve. The second title, the second text and the button get explicit ids,
                // while the first three views added here do not.
                ViewBuilder.addCardTitle(builder,
                    R.string.newsfeed_recommended_card_empty,
                    DensityUtils.dpToPx(0),
                    DensityUtils.dpToPx(10),
                    color = MaterialColors.getColor(builder.context, R.attr.feedCardTitleTextColor, 0),
                    id = R.id.newsfeed_recommended_card_second_title
                )
                // 10 * 30 evaluates to 300 before conversion, so maxWidth is dpToPx(300). The
                // colour is looked up through builder.context rather than viewGroup.context.
                ViewBuilder.addText(builder,
                    R.string.newsfeed_recommended_card_empty_description,
                    0,
                    DensityUtils.dpToPx(10),
                    ContextCompat.getColor(builder.context, R.color.grey_30),
                    maxWidth = DensityUtils.dpToPx(10 * 30),
                    id = R.id.newsfeed_recommended_card_second_text
                )
                // The button is created with a NoOpClickListener instance and its own id,
                // alongside the text and a 20 dp converted offset.
                builder.addButton(R.string.onboarding_choose_interests, 0, DensityUtils.dpToPx(20), NoOpClickListener(), id = R.id.newsfeed_recommended_card_button)

                // The styling is applied to the container returned by the builder after all
                // children have been added, and that same container becomes the holder's item
                // view.
                builder.container.apply {
                    // One converted 16 dp value is used for all four sides.
                    val padding = DensityUtils.dpToPx(16)
                    setPadding(padding, padding, padding, padding)
                    setBackgroundColor(ContextCompat.getColor(viewGroup.context, R.color.colorSecondary))
                    // View.elevation is in pixels, so 2 * density gives 4f on a density of 2.0.
                    elevation = 2 * DensityUtils.density
                }
                RecommendedCardViewHolder(builder.container)
            }
            // also returns the holder after its carousel is configured, so the branch value is the
            // holder itself.
            25 -> {
                InterestsCarouselHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_homefeed_section_interests, viewGroup, false)
                ).also {
                    // A LinearLayoutManager with HORIZONTAL orientation and reverseLayout false
                    // lays items out in a horizontal row in adapter order.
                    it.carousel.layoutManager = LinearLayoutManager(viewGroup.context, RecyclerView.HORIZONTAL, false)
                    // A new adapter is built for each new holder and receives the holder itself
                    // plus the shared DIFF_CALLBACK. Because this happens at creation, a recycled
                    // type 25 holder keeps the same adapter and layout manager across later
                    // bindings.
                    it.carousel.adapter = InterestAdapter(
                        it,
                        InterestsCarouselHolder.DIFF_CALLBACK
                    )
                }
            }

            // Types 301 to 314 inflate the article_composite_3column layouts, each with its own
            // holder class.
            301 ->
                TripleArticleSimpleViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_3articles_no_image, viewGroup, false)
                )
            302 ->
                TripleArticleBasicViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, viewGroup, false)
                )
            303 ->
                TripleArticleStandardViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_3articles, viewGroup, false)
                )
            304 ->
                TripleArticleCompactViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_3articles_center_image, viewGroup, false)
                )
            305 ->
                TripleArticleMixedViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_3articles_2images, viewGroup, false)
                )
            306 ->
                SingleGridArticleViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_1article, viewGroup, false)
                )
            307 ->
                TwoArticleHolderC(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_2articles_no_image, viewGroup, false)
                )
            308 ->
                TwoArticleHolderD(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_2articles_right_image, viewGroup, false)
                )
            309 ->
                TwoArticleHolderB(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_2articles_left_image, viewGroup, false)
                )
            310 ->
                TwoArticleHolderA(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_2articles_center_image, viewGroup, false)
                )
            311 ->
                FourArticleViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_4articles_2images, viewGroup, false)
                )
            312 ->
                FiveArticleViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_5articles, viewGroup, false)
                )
            313 ->
                SixArticleViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_6articles, viewGroup, false)
                )
            // Type 314 reuses the layout of type 301 but wraps it in ThreeArticleHolder instead of
            // TripleArticleSimpleViewHolder.
            314 ->
                ThreeArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_3column_3articles_no_image, viewGroup, false)
                )
            // Types 401 to 416 use the article_composite_4column layouts. Type 401 is paired with
            // LargeArticlePreviewHolder even though its layout name alone would not suggest that
            // class.
            401 ->
                LargeArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles, viewGroup, false)
                )
            402 ->
                Composite4Column4ArticlesNoImagesViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_4articles_noimages, viewGroup, false)
                )
            403 ->
                Composite4Column4Articles4ImagesViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_4articles_4images, viewGroup, false)
                )
            404 ->
                WideArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_one_image_2_side, viewGroup, false)
                )
            405 ->
                Composite4Column5Articles3ImagesViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_5articles_3images, viewGroup, false)
                )
            406 ->
                Composite4Column4Articles2ImagesViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_4articles_2images, viewGroup, false)
                )
            407 ->
                Composite4Column4Articles2ImagesLongViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_4articles_2images_long, viewGroup, false)
                )
            408 ->
                Composite4Column8Articles8ImagesViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_8articles_8images, viewGroup, false)
                )
            409 ->
                Composite4Column6ArticlesNoImagesViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_6articles_no_images, viewGroup, false)
                )
            410 ->
                Composite4Column3ArticlesCenter2SideViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_center_2_side, viewGroup, false)
                )
            411 ->
                Composite4Column3ArticlesCenter2SideOneRowViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, viewGroup, false)
                )
            412 ->
                FlatArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_no_image, viewGroup, false)
                )
            413 ->
                ThreeArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, viewGroup, false)
                )
            414 ->
                StyledArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, viewGroup, false)
                )
            415 ->
                CompactArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_3articles_no_image_2_column, viewGroup, false)
                )
            // Type 416 inflates the same 4articles_noimages layout as 402 but uses
            // MultiArticlePreviewHolder, so the two types never share recycled holders.
            416 ->
                MultiArticlePreviewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_4column_4articles_noimages, viewGroup, false)
                )
            // Types 201 to 211 use the article_composite_2column layouts. The branch order here
            // does not follow the numbers, but that has no effect because each value is a distinct
            // constant.
            201 ->
                DoubleArticleAltTwoHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_2articles, viewGroup, false)
                )
            202 ->
                SingleLeadArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_1article, viewGroup, false)
                )
            203 ->
                DoubleArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_2articles_no_images, viewGroup, false)
                )
            204 ->
                TripleArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_3articles, viewGroup, false)
                )
            205 ->
                QuadLeadArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_4articles_1large_2small_images, viewGroup, false)
                )
            206 ->
                TripleLeadArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_3articles_2small_images, viewGroup, false)
                )
            207 ->
                QuadArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_4articles, viewGroup, false)
                )
            208 ->
                SingleArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_1article_right_image, viewGroup, false)
                )
            209 ->
                DoubleArticleAltHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_2articles_1image, viewGroup, false)
                )
            210 ->
                TripleMidArticleHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_3articles_no_image, viewGroup, false)
                )
            // Type 211 shares its layout with 203, and only the holder class differs.
            211 ->
                ArticleListHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.article_composite_2column_2articles_no_images, viewGroup, false)
                )
            else -> when (viewType) {
                // The nested when handles the two largest Int values, 2147483647 (Int.MAX_VALUE)
                // and one below it. Any value not matched anywhere, for example 0, 3, 4, 13 or -1,
                // reaches the throw, whose message includes the value, as in "13 not implemented".
                2147483647 -> UnknownBlockViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.unknown_block, viewGroup, false))
                // This branch pairs the debug_string_block layout with DebugStringBlockViewHolder
                // and does no further setup.
                2147483646 -> DebugStringBlockViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.debug_string_block, viewGroup, false))
                else -> throw IllegalArgumentException("$viewType not implemented")
            }
        }
    }
}
