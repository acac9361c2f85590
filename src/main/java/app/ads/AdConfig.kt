/*
 * Models one ad unit's configuration as an abstract base with three concrete variants, each able
 * to serialize itself to a Gson JsonObject. The base toJson returns an empty object, and each
 * subclass calls super and then adds its own keys. toString prints that JSON. The variants differ
 * in the keys they write: the inline one adds position and inlinePosition, the interstitial one
 * adds frequency fields and a size list but no position, and the basic one writes only unitId,
 * placement and position.
 */
package app.ads

import com.google.gson.JsonObject

/**
 * unitId, placement and position are shared by every variant, and every toJson writes them, except
 * that the interstitial variant leaves out position.
 */
abstract class AdConfig(val unitId: String,
                        val placement: BannerPlacement,
                        val position: AdPosition) {
    /**
     * Returns an empty object so that subclasses can start from super.toJson() and add their keys
     * to it.
     */
    open fun toJson(): JsonObject {
        return JsonObject()
    }

    /**
     * Delegates to toJson, so the printed form always shows the keys of the concrete variant.
     */
    override fun toString(): String {
        return toJson().toString()
    }

    /**
     * Adds inlinePosition, the integer that ConfigLoader reads from the entry's inlinePosition
     * key.
     */
    class InlineAdConfig(unitId: String,
                         placement: BannerPlacement,
                         position: AdPosition,
                         val inlinePosition: Int) :
            AdConfig(unitId, placement, position) {
        override fun toJson(): JsonObject {
            val res = super.toJson()
            res.addProperty("unitId", unitId)
            res.addProperty("placement", placement.placement)
            res.addProperty("position", position.position)
            res.addProperty("inlinePosition", inlinePosition)
            return res
        }
    }

    class InterstitialAdConfig(unitId: String,
                               placement: BannerPlacement,
                               position: AdPosition,
                               val interstitialFirst: Int,
                               val interstitialBetween: Int,
                               val interstitialPerSession: Int,
                               val interstitialSizes: ArrayList<Pair<Int, Int>>) :
            AdConfig(unitId, placement, position) {
        override fun toJson(): JsonObject {
            val res = super.toJson()
            res.addProperty("unitId", unitId)
            res.addProperty("placement", placement.placement)
            res.addProperty("interstitialFirst", interstitialFirst)
            res.addProperty("interstitialBetween", interstitialBetween)
            res.addProperty("interstitialPerSession", interstitialPerSession)
            // Sizes become one comma-joined string of widthxheight pairs, for example
            // [(320,50),(300,250)] gives "320x50,300x250", which is the format ConfigLoader splits
            // when it reads them back.
            res.addProperty("interstitialSizes",
                    interstitialSizes.joinToString(separator = ",") { "${it.first}x${it.second}" })
            return res
        }
    }

    class BasicAdConfig(unitId: String,
                        placement: BannerPlacement,
                        position: AdPosition) :
            AdConfig(unitId, placement, position) {
        override fun toJson(): JsonObject {
            val res = super.toJson()
            res.addProperty("unitId", unitId)
            res.addProperty("placement", placement.placement)
            res.addProperty("position", position.position)
            return res
        }
    }
}
