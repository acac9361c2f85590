/*
 * Keeps one DataProvider per view model and passes it to the fragment as events. The first
 * onAction call builds the provider with the current options. Every call, the first included, then
 * queues a SetDataProvider event, which the fragment reads from eventFlow.
 */
package com.evsanor.pressreader.android.flow.dataprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di3.AppContext
import app.layout2.Article
import feed.DataProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import navigation.NavigationController
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.flow.dataprovider.LoadDataProvider

class DataProviderViewModel : ViewModel() {

    /**
     * Conflated, so only the latest unread event is kept, and trySend doesn't fail for lack of
     * space.
     */
    private val events: Channel<DataProviderAction> = Channel(Channel.CONFLATED)
    val eventFlow: Flow<DataProviderAction> = events.receiveAsFlow()
    var options: Article? = null
    lateinit var dataProvider: DataProvider
    val navigationController: NavigationController = AppContext.getInstance().navigationController

    fun onAction(action: LoadDataProvider) {
        // The data provider is created once and reused for later actions
        if (!::dataProvider.isInitialized) {
            dataProvider = DataProvider(ServiceProvider.getService()).also { it.options = options }
        }
        events.trySend(DataProviderAction.SetDataProvider(dataProvider))
    }
}
