/*
 * Marks the article fragment for reload when the service change flow emits OnServiceChanged, and
 * ignores every other event.
 */
package app.articles3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.articles.ServiceChangeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ArticleReloadCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ServiceChangeEvent>,
    private val fragment: ArticleFragment
) {

    suspend fun collect() {
        // Collection restarts on each resume and is cancelled when the owner drops below RESUMED;
        // the call suspends until the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest {
                if (it is ServiceChangeEvent.OnServiceChanged) {
                    fragment.needsReload = true
                    // With the current view cleared, the next ArticleSwipeRunnable run has no old
                    // view whose alsaNo it submits.
                    fragment.currentArticleView = null
                }
            }
        }
    }
}
