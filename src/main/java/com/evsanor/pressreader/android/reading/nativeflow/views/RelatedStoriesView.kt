package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.layout2.Article
import app.ui.library.RelatedClickListener
import display.DensityUtils

/**
 * A horizontal strip of an article's related stories, one title per story in [container]. A tap on
 * a story and a long press (its menu) go to the [Listener].
 */
class RelatedStoriesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * Told of the strip's stories. A tap arrives as onItemClick and a long press as onMenuClick;
     * each passes on to its other name, so a listener implements whichever it handles.
     */
    interface Listener {
        fun onItemClick(article: Article, view: View) = onStoryClicked(article)

        fun onStoryClicked(article: Article) {}

        fun onMenuClick(article: Article, view: View) = onStoryMenuClicked(article, view)

        fun onStoryMenuClicked(article: Article, view: View) {}

        fun onShareClick(article: Article) {}
    }

    /** Holds one view per story, in the order of the links. */
    @JvmField
    val container: LinearLayout = LinearLayout(context)

    init {
        container.orientation = LinearLayout.HORIZONTAL
        isHorizontalScrollBarEnabled = false
        addView(container)
    }

    /**
     * Shows one story per linked article; entries that are not articles are skipped. Each story
     * is 1/2.5 of the page width, e.g. 400 px for a 1000 px page. Without stories the strip is
     * GONE.
     */
    fun showStories(links: List<*>?, pageWidth: Int, listener: Listener) {
        container.removeAllViews()
        val storyWidth = (pageWidth / 2.5).toInt()
        val padding = DensityUtils.dpToPx(8)
        links?.forEach { link ->
            val article = link as? Article ?: return@forEach
            val story = TextView(context)
            story.text = article.title
            story.maxLines = 3
            story.setPadding(padding, padding, padding, padding)
            story.setOnClickListener(RelatedClickListener(1, listener, article))
            story.setOnLongClickListener { view ->
                listener.onMenuClick(article, view)
                true
            }
            container.addView(story, LinearLayout.LayoutParams(storyWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        visibility = if (container.childCount > 0) View.VISIBLE else View.GONE
    }
}
