/*
 * Collects data-provider actions only while the owner is resumed. On each SetDataProvider it sets
 * the fragment's toolbar title and builds a fresh HomeFeedAdapter for its recycler view.
 * repeatOnLifecycle cancels collection below RESUMED, starts it again on resume, and suspends the
 * caller until the owner is destroyed.
 */
package app.dataprovider.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.collections3.HomeFeedAdapter
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderAction
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun LifecycleOwner.collectInitViewModel(
    flow: kotlinx.coroutines.flow.Flow<DataProviderAction>,
    fragment: DataProviderFragment
) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // collectLatest cancels an unfinished handler when a newer action arrives; every other
        // action type is ignored.
        flow.collectLatest { action ->
            when (action) {
                is DataProviderAction.SetDataProvider -> {
                    val dataProvider = action.dataProvider
                    fragment.apply {
                        tvToolbarTitle.text = dataProvider.title
                        adapter = HomeFeedAdapter(
                            dataProvider,
                            internalListener,
                            flowViewModel.pdfDocumentController,
                            flowViewModel.articlePreviewLayoutManager,
                            similarSection,
                            null
                        )
                        recyclerView?.adapter = adapter
                    }
                }
                else -> Unit
            }
        }
    }
}
