/*
 * Drives the article pager from view model events while the owner is resumed: init and load events
 * replace the article list, position updates go to onPositionChanged, and resets and any other
 * events are ignored.
 */
package app.articles3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.flow.articles.ArticleEvent
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ArticleStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ArticleEvent>,
    private val fragment: ArticleFragment
) {

    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest {
                if (it is ArticleEvent.ArticleInit) {
                    fragment.submitArticles(it.articles)
                    // Init jumps straight to the view model's current index without animation,
                    // then reports that index as both old and new position, e.g. index 2 gives
                    // onPositionChanged(2, 2).
                    fragment.binding.pager.setCurrentItem(fragment.viewModel.currentIndex, false)
                    fragment.onPositionChanged(fragment.viewModel.currentIndex, fragment.viewModel.currentIndex)
                } else if (it is ArticleEvent.ArticleLoaded) {
                    // Loaded replaces the list but leaves the current page alone and reports no
                    // position change.
                    fragment.submitArticles(it.articles)
                } else if (it is ArticleEvent.ArticlePositionUpdate) {
                    fragment.onPositionChanged(it.oldPosition, it.newPosition)
                } else if (it is ArticleEvent.ArticleReset) {
                    // No action needed.
                }
            }
        }
    }
}
