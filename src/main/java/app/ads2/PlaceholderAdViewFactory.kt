package app.ads2

import android.content.Context
import android.view.View
import app.ads.AdConfig

/**
 * Returns an empty view in place of an ad.
 */
internal class PlaceholderAdViewFactory : AdvertisementFramework {
    /**
     * Ignores item and never calls onAdSize, onPreLoadAction, onReadyAction or onFailAction.
     */
    override fun createAdView(
        context: Context,
        item: AdConfig,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        return View(context)
    }
}
