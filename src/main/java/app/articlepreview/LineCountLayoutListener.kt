/*
 * One-shot layout listener that fills a subtitle once the title has been laid out and its line
 * count is known. On its first callback it gives the subtitle the lines the title left from
 * maxLines, then posts a ViewRefresher 1 ms later with the same views.
 */
package app.articlepreview

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.layout2.Article
import app.reading.helpers.TextScaler

internal class LineCountLayoutListener(
    private val titleView: TextView,
    private val subtitleView: TextView?,
    view: View,
    private val contentView: View,
    private val iconView: ImageView,
    private val summary: Article,
    private val maxLines: Int
) : View.OnLayoutChangeListener {
    /**
     * Always true, so the else branch runs only when subtitleView is null.
     */
    private val showSubtitle = true

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // It is removed first so it runs once, even if the changes below cause another layout.
        titleView.removeOnLayoutChangeListener(this)

        if (showSubtitle && subtitleView != null) {
            subtitleView.visibility = View.VISIBLE
            // E.g. maxLines 4 and a two-line title leave 2 subtitle lines; a title using all 4
            // lines leaves 0.
            val lines = maxLines - titleView.lineCount
            subtitleView.text = summary.buildSummary()
            subtitleView.maxLines = lines
            TextScaler.applyQuote(subtitleView)

            titleView.postDelayed(
                ViewRefresher(
                    titleView,
                    subtitleView,
                    contentView,
                    iconView
                ), 1
            )
        } else {
            subtitleView?.visibility = View.GONE

            titleView.postDelayed(
                ViewRefresher(
                    titleView,
                    subtitleView,
                    contentView,
                    iconView
                ), 1
            )
        }
    }
}
