package app.ads2

import android.content.Context
import android.view.View
import app.ads.AdConfig

/**
 * Builds the view that shows an ad of the given configuration. The callbacks report the ad's size
 * once known and the loading steps; by default they do nothing.
 */
interface AdvertisementFramework {
    fun createAdView(
        context: Context,
        item: AdConfig,
        onAdSize: (Int, Int) -> Unit = NoOpBiConsumer,
        onPreLoadAction: () -> Unit = EmptyActionOne,
        onReadyAction: () -> Unit = EmptyActionTwo,
        onFailAction: () -> Unit = EmptyActionThree
    ): View
}
