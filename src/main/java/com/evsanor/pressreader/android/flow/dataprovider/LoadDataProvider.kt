package com.evsanor.pressreader.android.flow.dataprovider

/**
 * Asks the view model for the screen's data provider; the answer comes back as
 * [DataProviderAction.SetDataProvider].
 */
object LoadDataProvider
