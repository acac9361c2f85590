/*
 * Reads the locally saved ad configuration file and turns it into AdConfig objects grouped by
 * placement. call opens the repository's configFileName through its context, parses the JSON and
 * takes the "config" array. Each entry is then mapped to one of three AdConfig variants, chosen by
 * its position and placement. A missing file surfaces as FileNotFoundException, and a missing
 * required key or malformed value throws during mapping, so a partial result is never returned.
 */
package app.ads

import app.storage.FileIO
import com.google.gson.JsonParser
import java.io.FileNotFoundException
import java.util.concurrent.Callable

class ConfigLoader(private val source: AdsRepository) : Callable<Map<BannerPlacement, List<AdConfig>>> {
    @Throws(FileNotFoundException::class)
    override fun call(): Map<BannerPlacement, List<AdConfig>> {
        // Expects a top-level object holding a "config" array; if "config" is absent, result is
        // null and the asJsonArray call below throws.
        val result = JsonParser.parseString(FileIO.readStream(source.context.openFileInput(source.configFileName)).toString())
                .asJsonObject["config"]
        return result.asJsonArray.map { jsonElement ->
            jsonElement.asJsonObject.let { jsonObject ->
                val placement =
                        BannerPlacement.from(jsonObject["placement"].asString)
                val position =
                        when (jsonObject.has("position")) {
                            // Entries without a position key default to INTERSTITIAL, and the
                            // placement then decides between the interstitial and basic variants.
                            true -> AdPosition.from(jsonObject["position"].asString)
                            else -> AdPosition.INTERSTITIAL
                        }

                when {
                    // INLINE entries must include an integer inlinePosition.
                    position == AdPosition.INLINE -> {
                        AdConfig.InlineAdConfig(unitId = jsonObject["unitId"].asString,
                                placement = placement,
                                position = position,
                                inlinePosition = jsonObject["inlinePosition"].asInt)
                    }

                    // Only interstitials on ARTICLE or FIRST_ARTICLE carry frequency and size
                    // settings; interstitials on any other placement fall through to
                    // BasicAdConfig.
                    position == AdPosition.INTERSTITIAL && (placement == BannerPlacement.ARTICLE || placement == BannerPlacement.FIRST_ARTICLE) -> {
                        // Sizes are parsed from the form that InterstitialAdConfig.toJson writes,
                        // so "320x50,300x250" gives [(320,50),(300,250)]; a piece without an x, or
                        // with non-numeric parts, throws.
                        AdConfig.InterstitialAdConfig(unitId = jsonObject["unitId"].asString,
                                placement = placement,
                                position = position,
                                interstitialFirst = jsonObject["interstitialFirst"].asInt,
                                interstitialBetween = jsonObject["interstitialBetween"].asInt,
                                interstitialPerSession = jsonObject["interstitialPerSession"].asInt,
                                interstitialSizes = jsonObject["interstitialSizes"].asString
                                        .split(',')
                                        .map { size ->
                                            size.split('x').let { parts ->
                                                Pair(parts[0].toInt(), parts[1].toInt())
                                            }
                                        }
                                        .let { ArrayList(it) })
                    }

                    else -> {
                        // Every remaining entry becomes a BasicAdConfig holding only unitId,
                        // placement and position.
                        AdConfig.BasicAdConfig(unitId = jsonObject["unitId"].asString,
                                placement = placement,
                                position = position)
                    }
                }
            }
        }
                .groupBy { (it as AdConfig).placement }
    }
}
