package app.catalog3

import android.sax.StartElementListener
import app.ads.AdConfig
import app.ads.AdPosition
import app.ads.BannerPlacement
import org.xml.sax.Attributes

/**
 * Reads one `<banner>` element of a get-google-ads-banners response into an ad config, by the same
 * rules as the stored config file (app.ads.ConfigLoader): no position means interstitial, inline
 * banners carry inlinePosition, article interstitials their frequency and sizes. A banner with an
 * unknown placement or position, or a missing or malformed value, is skipped.
 */
class BannerElementListener(private val result: MutableList<AdConfig>) : StartElementListener {
    override fun start(attributes: Attributes) {
        val config = try {
            val unitId = attributes.getValue("unitId") ?: return
            val placement = BannerPlacement.from(attributes.getValue("placement") ?: return)
            val position = attributes.getValue("position")?.let { AdPosition.from(it) } ?: AdPosition.INTERSTITIAL
            when {
                position == AdPosition.INLINE ->
                    AdConfig.InlineAdConfig(unitId, placement, position, attributes.getValue("inlinePosition").toInt())

                position == AdPosition.INTERSTITIAL && (placement == BannerPlacement.ARTICLE || placement == BannerPlacement.FIRST_ARTICLE) ->
                    AdConfig.InterstitialAdConfig(unitId, placement, position,
                            attributes.getValue("interstitialFirst").toInt(),
                            attributes.getValue("interstitialBetween").toInt(),
                            attributes.getValue("interstitialPerSession").toInt(),
                            ArrayList(attributes.getValue("interstitialSizes").split(',').map { size ->
                                size.split('x').let { Pair(it[0].toInt(), it[1].toInt()) }
                            }))

                else -> AdConfig.BasicAdConfig(unitId, placement, position)
            }
        } catch (e: RuntimeException) {
            timber.log.Timber.w(e)
            return
        }
        result.add(config)
    }
}
