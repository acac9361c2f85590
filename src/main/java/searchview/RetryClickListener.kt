package searchview

import android.view.View
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * The retry button of the article results: runs the article search again with the parameters it
 * last ran with. Nothing happens once the view model is gone.
 */
class RetryClickListener(private val view: SearchResultsArticlesView) : View.OnClickListener {

    override fun onClick(v: View?) {
        val viewModel = view.viewModelRef.get() ?: return
        viewModel.setSearchParams(viewModel.searchRepository.searchArticleParams.params)
    }
}
