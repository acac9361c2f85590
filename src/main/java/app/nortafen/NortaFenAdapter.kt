/*
 * Builds the home top-news feed on top of HomeFeedAdapter in one of two modes fixed at
 * construction. With withRss it adds a fixed head of items (optional top ad, optional newspaper
 * header and group sharing hubState, optional inline ad, then the RSS header), and refresh loads
 * the rest. clear later trims the list back to that head. Without withRss it appends a header,
 * article group and optional inline ad per newspaper and never refreshes. Ad clicks reach
 * viewListener through a NortaFenClickForwarder.
 */
package app.nortafen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import app.articlepreview.ArticleViewHolderBase
import app.articlepreview.SectionHeaderHolder
import app.ads.AdConfig
import app.ads.AdPosition
import app.ads.BannerPlacement
import app.hub.HubState
import app.home.publications.PublicationsViewHolder
import app.listitems.FlowOptions
import app.listitems.RssSectionItem
import app.feed.view.BaseFeedAdapter
import app.feed.view.NortaFenFactory
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import app.collections3.HomeFeedAdapter
import feed.BaseFeed
import app.config.AppConfiguration
import java.lang.Runnable
import app.feed.AdFeedItem
import app.feed.ArticleFeedItem
import app.feed.ArticleGroupItem
import app.feed.HeaderSpacerItem
import app.feed.NewspaperHeaderItem
import app.feed.SectionHeaderItem
import app.di3.AppContext
import kotlin.Pair
import lanrirel.HomeFeedListener
import items.ListItem

class NortaFenAdapter(
    val compact: Boolean,
    provider: BaseFeed,
    articlePreviewLayoutManager: PageFitter,
    flowListener: HomeFeedListener,
    val withRss: Boolean,
    doOnComplete: Runnable
) : HomeFeedAdapter(
    provider,
    NortaFenFactory.create(compact),
    flowListener,
    null,
    articlePreviewLayoutManager,
    ReadingSource.TopNews,
    false,
    doOnComplete,
    null,
    FlowOptions()
) {
    interface ViewListener {
        fun onViewClick(view: View)
    }

    /**
     * Receives forwarded ad clicks; the forwarder reads it at click time, so it may be set or
     * replaced at any point.
     */
    var viewListener: ViewListener? = null

    val hubState = HubState()
    var showSectionHeader = false
    /**
     * Copied into the RSS section item once during init, while still false; later changes do not
     * reach that item.
     */
    var rssPending = false

    val topSpan: Int
    val fullSpan: Int
    val inlineSpan: Int

    init {
        val configuration = AppContext.instance().configuration()
        val publicationsAndRss =
            configuration.topNews.topNewsMode === AppConfiguration.TopNewsMode.PUBLICATIONS_AND_RSS
        showSectionHeader = configuration.home.showSectionHeader
        val adsRepository = AppContext.instance().adsRepository
        topSpan = adsRepository.countPlacements(Pair(BannerPlacement.HOME, AdPosition.TOP)) + 1
        // Counts the RSS-mode head: ad placements, plus the newspaper header and group when
        // publications and RSS are mixed, plus the RSS header. For example, 2 counted placements
        // with PUBLICATIONS_AND_RSS give fullSpan 5 and inlineSpan 4, matching head indices 0 to 4
        // when both ads are configured.
        fullSpan = adsRepository.countPlacements(
            Pair(BannerPlacement.HOME, AdPosition.TOP),
            Pair(BannerPlacement.HOME, AdPosition.INLINE)
        ) + (if (publicationsAndRss) 2 else 0) + 1
        inlineSpan = fullSpan - 1
        // Ad clicks from the view holder factory are forwarded to the current `viewListener`
        (viewHolderFactory as BaseFeedAdapter).adClickHandler = NortaFenClickForwarder(this)
        if (withRss) {
            adsRepository.getConfig<AdConfig.BasicAdConfig>(BannerPlacement.HOME, AdPosition.TOP)?.let {
                items.add(ListItem(AdFeedItem(it)))
            }
            if (publicationsAndRss) {
                items.add(ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.NEWSPAPER)))
                items.add(ListItem(ArticleGroupItem(hubState)))
            }
            adsRepository.getConfig<AdConfig.InlineAdConfig>(BannerPlacement.HOME, AdPosition.INLINE)?.let {
                items.add(ListItem(AdFeedItem(it)))
            }
            items.add(ListItem(RssSectionItem(SectionHeaderItem.SectionType.RSS).apply {
                this.rssPending = this@NortaFenAdapter.rssPending
            }))
            prefetchThreshold = -1
            refresh()
        } else {
            buildNewspaperItems()
        }
    }

    override fun clear() {
        if (withRss) {
            // Walks back from the end so removals don't shift indices still to visit; everything
            // after index inlineSpan goes and the head stays. In non-RSS mode nothing is removed.
            for (i in items.size - 1 downTo inlineSpan + 1) {
                items.removeAt(i)
            }
        }
    }

    /**
     * Only RSS mode loads from the provider; newspaper items are built once in init.
     */
    override fun refresh() {
        if (withRss) {
            super.refresh()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(position, holder as ArticleViewHolderBase<*>)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val h = holder as ArticleViewHolderBase<*>
        super.onViewRecycled(h)
        // Publications rows release their pager and store the inner list's state on the holder.
        if (h is PublicationsViewHolder) {
            val v = h.itemView as PublicationsHomeView
            v.pager.release()
            h.savedState = v.recyclerState
        }
    }

    override fun bindItem(position: Int, holder: ArticleViewHolderBase<*>) {
        super.bindItem(position, holder)
        bindRssHolder(position, holder)
    }

    override fun setSpans(result: MutableList<ListItem>): List<ListItem> {
        // Compact mode sets view type 1 on every item and skips the parent's span assignment.
        if (compact) {
            result.forEach {
                it.viewType = 1
            }
            return result
        }
        return super.setSpans(result)
    }

    fun buildNewspaperItems() {
        if (hubState.newspapers.isNotEmpty() && showSectionHeader) {
            items.add(ListItem(HeaderSpacerItem()))
        }
        for (publicationVm in hubState.newspapers) {
            val key = publicationVm.newspaper.cid
            // A newspaper with no entry in newspapersByCid is skipped whole: no header, group or
            // ad.
            val value = hubState.newspapersByCid[key] ?: continue
            items.add(
                ListItem(
                    NewspaperHeaderItem(
                        SectionHeaderItem.SectionType.NEWSPAPER,
                        publicationVm.newspaper.title ?: "",
                        key,
                        publicationVm.newspaper.latestIssueDate
                    )
                )
            )
            // Each group gets its own state, sharing the hub entries but scoped to this
            // newspaper's value with an all filter.
            val state = HubState(
                hubState.entries,
                createAllFilter(),
                listOf(),
                value
            )
            items.add(ListItem(ArticleGroupItem(state)))
            val config = AppContext.instance().adsRepository
                .getConfig<AdConfig.InlineAdConfig>(BannerPlacement.HOME, AdPosition.INLINE)
            if (config != null) {
                items.add(ListItem(AdFeedItem(config)))
            }
        }
    }

    fun bindRssHolder(position: Int, holder: ArticleViewHolderBase<*>) {
        val m = items[position].content
        val isRssHeader =
            !compact && m is SectionHeaderItem && m.type === SectionHeaderItem.SectionType.RSS
        // Only non-compact RSS headers change; the divider shows when the next item is an article
        // without an image, and stays hidden when the header is last.
        if (holder is SectionHeaderHolder && isRssHeader) {
            val next = if (position + 1 < items.size) items[position + 1].content else null
            val showBottomDivider = next is ArticleFeedItem && next.article.image == null
            holder.setBottomDividerVisible(showBottomDivider)
        }
    }
}
