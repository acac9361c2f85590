/*
 * Counts article reads in persistent preferences each time it runs, reports the 10-read and
 * 30-read milestones to analytics once each, and then clears the presenter's loading flag.
 */
package app.articles3

import app.di3.AppContext
import com.evsanor.pressreader.android.flow.articles.ArticlePresenter
import io.reactivex.functions.Action

class ArticleReadCounter(private val articleFragment: ArticlePresenter) : Action {
    override fun run() {
        val statePrefs = AppContext.instance.appSettings.statePrefs
        var readArticles = statePrefs.getInt("article_reads_count", 0)
        readArticles++

        statePrefs.edit().putInt(
            "article_reads_count",
            readArticles
        ).apply()

        // The else-if fires at most one milestone per run. If the 10-read flag is still unset when
        // the count reaches 30, only the 30 event fires then, and the 10 event fires on the next
        // run.
        if (readArticles >= 30 && !statePrefs.getBoolean("article_30_reads", false)) {
            articleFragment.analyticsService.trackThreshold30Articles()
            statePrefs.edit().putBoolean("article_30_reads", true).apply()
        } else if (readArticles >= 10 && !statePrefs.getBoolean("article_10_reads", false)) {
            articleFragment.analyticsService.trackThreshold10Articles()
            statePrefs.edit().putBoolean("article_10_reads", true).apply()
        }

        articleFragment.loading = false
    }
}
