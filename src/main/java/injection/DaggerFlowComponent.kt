package injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di2.AppComponent
import com.evsanor.pressreader.android.flow.articles.ArticlePresenter
import flow.ui.ArticlePreviewViewModel
import translation.AutoTranslationRepository
import javax.inject.Provider

/**
 * The flow component, written out by hand in the form the flow screens read it.
 */
class DaggerFlowComponent private constructor() {

    class FlowComponentImpl(private val app: AppComponent) : FlowComponent {

        /** The articles translated while the app runs, shared by the article screens. */
        private val autoTranslationRepository = AutoTranslationRepository()

        private val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
                modelClass.isAssignableFrom(ArticlePreviewViewModel::class.java) -> ArticlePreviewViewModel(app.getPageFitter(), app.getAppConfiguration())
                modelClass.isAssignableFrom(ArticlePresenter::class.java) -> ArticlePresenter(
                    app.getAppConfiguration(),
                    app.getServiceManager(),
                    app.getCompositeAnalyticsTracker(),
                    app.getAdvertisementFramework(),
                    autoTranslationRepository
                )
                else -> throw IllegalArgumentException("No view model for $modelClass")
            } as T
        }

        /** The factory of the flow's view models (the router's and the article screen's). */
        val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider { factory }
    }
}
