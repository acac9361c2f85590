/*
 * The one event type the view model sends to the fragment.
 */
package com.evsanor.pressreader.android.flow.dataprovider

import feed.DataProvider

sealed interface DataProviderAction {
    class SetDataProvider(val dataProvider: DataProvider) : DataProviderAction
}
