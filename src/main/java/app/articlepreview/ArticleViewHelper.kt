/*
 * Fills a feed article card from an Article: masthead and date status lines, tags, counters for
 * similar stories and comments, the bookmark icon, headline and summary sizing, the image and
 * click handlers. Most views are looked up by id and skipped when absent. bindArticleView is the
 * main path, and the two wrappers supply its defaults. Config flags and the app configuration
 * decide what is visible. highlightSearchText separately marks search terms in a text with
 * translucent background spans.
 */
package app.articlepreview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.articles2.ImageRef
import app.di3.AppContext
import app.feed.ArticleFeedItem
import app.layout2.Article
import app.layout2.IssueInfo
import app.loader.LoaderFactory
import app.reading.helpers.TextScaler
import app.search2.HomeFeedSectionHandler
import app.storage.joinWithCommas
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import app.network.ConnectivityUtils
import io.reactivex.disposables.CompositeDisposable
import display.DensityUtils
import lanrirel.HomeFeedListener
import imaging.ImageTransformation
import logging.Logger
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.util.Date
import java.util.Locale
import java.util.UnknownFormatConversionException

/** Binds articles into the feed's card views. */
object ArticleViewHelper {

@JvmField
val appConfig = AppContext.getComponent().appConfiguration

/**
 * Uses a total budget of four lines and a default Config when none is given.
 */
internal fun bindArticleViewDefault(listener: HomeFeedListener, view: View, article: Article, config: ArticleFeedItem.Config?) {
    bindArticleView(listener, view, article, 4, config ?: ArticleFeedItem.Config())
}

/**
 * Same as the default binding, but the caller chooses the line budget.
 */
internal fun bindArticleViewGroup(listener: HomeFeedListener, view: ViewGroup, article: Article, maxLines: Int, config: ArticleFeedItem.Config?) {
    bindArticleView(listener, view, article, maxLines, config ?: ArticleFeedItem.Config())
}

/**
 * Cards can be recycled, so each branch sets both the shown and the hidden state. maxLines is a
 * budget shared by the headline and the summary, and the headline gets maxLines - 1.
 */
internal fun bindArticleView(listener: HomeFeedListener, view: View, article: Article, maxLines: Int, config: ArticleFeedItem.Config) {
    val status = view.findViewById<TextView>(R.id.status)
    val issue = article.publication
    if (issue != null) {
        if (config.hideIssueTitle) {
            status.visibility = View.GONE
        } else {
            bindIssueStatus(issue, status, false)
            status.visibility = View.VISIBLE
        }

        // Uses the author names from the lead blocks, then the issue title, then an empty string.
        // The relative creation date set further down can replace either text.
        if (config.showIssueAuthorOrPublicationNameInsteadDate) {
            view.findViewById<TextView>(R.id.status_line2)?.text = article.getLeadBlocks()?.joinWithCommas() ?: issue.title ?: ""
        } else {
            view.findViewById<TextView>(R.id.status_line2)?.text = formatIssueDate(view.context, issue)
        }
    }

    val panel = view.findViewById<TagsPanel>(R.id.tags_panel)
    if (panel != null) {
        // INVISIBLE keeps the panel's space in the layout, and the panel is configured even when
        // it is hidden.
        if (article.sidebars.isNotEmpty() && appConfig.articleFeatures.tagsEnabled) {
            panel.visibility = View.VISIBLE
        } else {
            panel.visibility = View.INVISIBLE
        }
        val size = 14 * DensityUtils.density
        panel.setClickable(true)
        panel.setExplicitTextSize(size)
        panel.setTags(article.sidebars)
        panel.setListener(HomeFeedSectionHandler(3, listener))
    }

    var similar = view.findViewById<TextView>(R.id.status_similar)
    var similarCaption = view.findViewById<TextView>(R.id.status_similar_caption)
    if (similar != null) {
        // Shown only when the article has a positive priority and the feature is on; the count is
        // filled into the more_articles string.
        val sim = article.priority > 0 && appConfig.articleFeatures.similarEnabled
        if (sim) {
            similar.visibility = View.VISIBLE
            similar.text = similar.resources.getString(R.string.more_articles, article.priority)
            similar.setOnClickListener(ArticleClickListener2(listener, article))
        } else {
            similar.visibility = View.GONE
        }
        
        if (similarCaption != null) {
            // The caption also needs the config not to hide it, so it never appears without its
            // counter.
            similarCaption.visibility = if (sim && !config.hideSimilarStoriesCaption) View.VISIBLE else View.GONE
            similarCaption.setOnClickListener(LabelClickListener(similar))
        }
    }

    var comments = view.findViewById<TextView>(R.id.status_comments)
    var commentsCaption = view.findViewById<TextView>(R.id.status_comments_caption)
    if (comments != null) {
        // fontSize is used as the comment count. With 12 and comments enabled, the counter reads
        // "12"; zero or less hides it.
        val com = article.fontSize > 0 && appConfig.commentFeatures.commentsEnabled
        if (com) {
            comments.visibility = View.VISIBLE
            comments.text = article.fontSize.toString()
            comments.setOnClickListener(ArticleLinkClickListener(listener, article))
        } else {
            comments.visibility = View.GONE
        }

        if (commentsCaption != null) {
            commentsCaption.text = commentsCaption.resources.getString(R.string.comments).lowercase(Locale.getDefault())
            commentsCaption.visibility = if (com && !config.hideCommentsCaption) View.VISIBLE else View.GONE
            commentsCaption.setOnClickListener(TextClickListener(comments))
        }
    }

    val title = view.findViewById<TextView>(R.id.title)
    val text = view.findViewById<TextView>(R.id.description)
    val statusFrame = view.findViewById<View>(R.id.status_frame)
    var contextMenu = view.findViewById<ImageView>(R.id.image_contextMenu)
    contextMenu?.setOnClickListener(MenuClickListener(0, listener, article))

    // With bookmarks on, the status frame is hidden and the context-menu icon shows the saved
    // state.
    if (AppContext.getComponent().appConfiguration.bookmarkFeatures.bookmarksEnabled && config.showBookmarks) {
        statusFrame?.visibility = View.GONE
        // An article counts as saved when it has legacy text or referenced ids. A saved article
        // gets the filled icon tinted green; otherwise the outline icon is tinted light grey.
        val saved = article.legacyText != null || article.hasReferencedIds()
        contextMenu?.let {
            it.setImageResource(if (saved) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark)
            it.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(it.context, if (saved) R.color.pressreader_main_green else R.color.grey_light), PorterDuff.Mode.SRC_IN)
        }
    }

    title?.let {
        // The layout may carry a size offset as a string tag. A missing tag counts as 0, and a
        // non-numeric one makes toInt throw. With the tag "4" the headline is
        // TextScaler.headlineSize + 4 sp; without a tag it is headlineSize + 20 sp.
        val defaultSize = it.getTag(R.id.defaultTextSize) as? String
        val size = (defaultSize ?: "0").toInt()
        if (size > 0) {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, (TextScaler.headlineSize + size).toFloat())
            it.typeface = Typeface.DEFAULT_BOLD
        } else {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, (TextScaler.headlineSize + 20).toFloat())
            it.typeface = Typeface.DEFAULT_BOLD
        }
    }

    text?.let {
        val defaultTextSize = it.getTag(R.id.defaultTextSize) as? String
        val size = (defaultTextSize ?: "0").toInt()
        // A positive tag sizes the summary from the headline size and sets Merriweather; otherwise
        // TextScaler.applyQuote styles it.
        if (size > 0) {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, (TextScaler.headlineSize + size).toFloat())
            it.typeface = ResourcesCompat.getFont(it.context, R.font.merriweather)
        } else {
            TextScaler.applyQuote(it)
        }
    }

    // Registered before the title text changes, so the listener sees the layout that follows the
    // new text.
    title?.addOnLayoutChangeListener(LineCountLayoutListener(title, text, view, statusFrame, contextMenu, article, maxLines))

    title?.text = article.getCaption(true)?.text ?: ""
    TextScaler.applyArticleStyles(title, null, view.findViewById(R.id.status_line2), text)
    // The default budget of 4 leaves 3 lines for the headline.
    title?.maxLines = maxLines - 1

    val image = view.findViewById<ImageView>(R.id.image)
    if (image != null && article.mainMedia != null) {
        // Clearing the image first keeps a recycled card from showing the previous article's
        // picture while Glide loads.
        image.setImageDrawable(null)
        val thumbnail = LoaderFactory.createLoaderForPage(null, article.mainMedia, 800)
        val picture = LoaderFactory.createLoader(null, article.mainMedia)
        // The page-sized loader is the main request and the full loader is its thumbnail request.
        // Both use the same transformation, and the result cross-fades in.
        Glide.with(image)
                .load(thumbnail)
                .apply(RequestOptions.bitmapTransform(ImageTransformation()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(Glide.with(image).load(picture).apply(RequestOptions.bitmapTransform(ImageTransformation())))
                .into(image)
    }

    val status2 = view.findViewById<TextView>(R.id.status_line2)
    // Runs after styling, so when the issue has a creation date it replaces whatever status_line2
    // was given above.
    article.issue?.created?.let {
        if (status2 != null) {
            status2.text = formatRelativeDate(view.context, it)
        }
    }

    (view as ViewGroup).setOnClickListener(ArticleClickListener(listener, article))
}

/**
 * With a logo URL, the bitmap is loaded into an IconTarget for the text view. Without one, the
 * compound drawables are cleared so a recycled view loses an earlier logo. The name is set in both
 * cases.
 */
internal fun loadMasthead(textView: TextView, name: String?, logoUrl: String?) {
    val context: Context = textView.context
    if (logoUrl != null) {
        textView.text = name
        val request = Glide.with(context).asBitmap().load(logoUrl)
        request.into(IconTarget(textView, context))
    } else {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        textView.text = name
    }
}

internal fun bindIssueStatus(issue: IssueInfo, textView: TextView, transparent: Boolean) {
    val online = ConnectivityUtils.isOnline(textView.context)
    val heightBounds = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
    // Uses the white image when transparent is requested or the device is online, and the colour
    // image otherwise; both are sized to the masthead height dimension.
    val url = if (transparent || online) issue.getWhiteImageUrl(heightBounds) else issue.getColorImageUrl(heightBounds)
    loadMasthead(textView, issue.title, url)
}

internal fun loadNewspaperLogo(subscriptions: CompositeDisposable, newspaper: Publication2, textView: TextView) {
    val context = textView.context
    ConnectivityUtils.isOnline(context)
    // Only the white image id is used; without it, the title is shown with no logo.
    val url = newspaper.download?.whiteImageId

    val heightBounds = textView.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

    if (url != null) {
        val titleBinder = SourceTitleBinder(newspaper, textView)
        val onSuccess = FunctionConsumer({ titleBinder(it as String?) }, 0)
        val onError = BiConsumerAdapter(NoOpErrorHandler, 0)
        // On success the resolved value goes to SourceTitleBinder; errors go to NoOpErrorHandler.
        val binder = ConsumerSingleObserver(onSuccess, onError)
        ImageRef.MastheadImageFactory.create(heightBounds, url).subscribe(binder)
        // The observer is added to subscriptions, so disposing that container cancels a load that
        // is still in flight.
        subscriptions.add(binder)
    } else {
        loadMasthead(textView, newspaper.title, null)
    }
}

internal fun formatIssueDate(context: Context, issue: IssueInfo): String {
    return DateUtils.formatDateTime(context, issue.date.time, DateUtils.FORMAT_ABBREV_ALL)
}

internal fun formatRelativeDate(context: Context, date: Date): String {
    var message = ""
    val millis = date.time
    // Whole minutes elapsed, truncated toward zero.
    val diff = (System.currentTimeMillis() - millis) / 60000L

    try {
        // Under 1440 minutes (one day) the text is relative: 45 gives minutes_ago with 45, 90
        // gives hour_ago with 1, and 150 gives hours_ago with 2. A day or more gives the medium
        // date. A future date makes diff negative and takes the minutes branch.
        if (diff < 1440L) {
            if (diff < 60) {
                message = context.resources.getString(R.string.minutes_ago, diff)
            } else {
                val hours = diff / 60
                message = context.resources.getString(if (hours.toInt() == 1) R.string.hour_ago else R.string.hours_ago, hours)
            }
        } else {
            val format = DateFormat.getMediumDateFormat(context)
            message = format.format(millis)
        }
    } catch (e: UnknownFormatConversionException) {
        Logger.instance.setTag("ArticleViewHelper")
        Logger.instance.logException(e)
    }

    return message
}

fun highlightSearchText(context: Context, text: String, searchPhrase: String, allTerms: List<String>?, truncationLen: Int): SpannableString {
    // With no terms and no phrase, the text comes back unchanged, soft hyphens included.
    if (allTerms.isNullOrEmpty() && searchPhrase.isEmpty()) {
        return SpannableString(text)
    }

    // Masking with 0x66ffffff keeps the colour's RGB bits and limits its alpha to the bits of
    // 0x66, so an opaque colour becomes translucent.
    val highlightColor = ContextCompat.getColor(context, R.color.highlight_link) and 0x66ffffff
    // Soft hyphens are removed so they can't split a match; span offsets refer to this stripped
    // string.
    var string = text.replace("\u00ad", "")
    var spannable = SpannableString(string)

    if (!allTerms.isNullOrEmpty()) {
        // Cut the text so that the earliest matching term is close to its start
        if (truncationLen > 0) {
            // A term that isn't found counts as the end of the text. If the earliest match lies
            // beyond three quarters of truncationLen, the text is cut so the match sits that far
            // in. With truncationLen 100 and the first match at 200, start is 200 - 100 + 25 =
            // 125, and an ellipsis is prepended.
            val termPositions = allTerms.map { string.indexOf(it, 0, true).let { p -> if (p == -1) string.length else p } }
            val minPos = termPositions.minOrNull() ?: string.length
            if (minPos < string.length && minPos > truncationLen - truncationLen / 4) {
                val start = minPos - truncationLen + truncationLen / 4
                string = "\u2026" + string.substring(start)
                spannable = SpannableString(string)
            }
        }

        // The first term is matched anywhere in the text, ignoring case. Each search resumes after
        // the previous match, so matches don't overlap.
        val searchTerm = allTerms[0]
        var termOffset = 0
        while (string.indexOf(searchTerm, termOffset, true) >= 0) {

            val startOffset = string.indexOf(searchTerm, termOffset, true)
            spannable.setSpan(BackgroundColorSpan(highlightColor), startOffset, startOffset + searchTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            termOffset = startOffset + searchTerm.length
        }

        // The remaining terms are highlighted as word prefixes
        if (allTerms.size > 1) {
            // Terms are escaped, so their characters match literally.
            var termRegex = allTerms.subList(1, allTerms.size).joinToString("|") { Regex.escape(it) }
            // The other terms match only at the start of a word, after whitespace or the start of
            // the text, and the span covers the rest of that word: "run" marks "Running" but
            // nothing in "rerun".
            termRegex = "(?<=\\s|^)(?:$termRegex)\\w*"
            for (match in Regex(termRegex, RegexOption.IGNORE_CASE).findAll(string).toList()) {
                spannable.setSpan(BackgroundColorSpan(highlightColor), match.range.first, match.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    } else if (searchPhrase.isNotEmpty()) {
        // Without a term list, the whole phrase is highlighted at every occurrence, ignoring case.
        var termOffset = 0
        while (string.indexOf(searchPhrase, termOffset, true) >= 0) {
            val startOffset = string.indexOf(searchPhrase, termOffset, true)
            spannable.setSpan(BackgroundColorSpan(highlightColor), startOffset, startOffset + searchPhrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            termOffset = startOffset + searchPhrase.length
        }
    }

    return spannable
}
}
