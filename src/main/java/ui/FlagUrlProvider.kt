/*
 * Builds a country flag image URL by appending a density-dependent flag path to the page image
 * base URL of the first service returned by filterServices(true).
 */
package ui

import app.articles2.ContentInfo
import app.catalog3.ImageUrlProvider
import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import display.DensityUtils
import io.reactivex.internal.operators.single.SingleMap

class FlagUrlProvider {

    fun observeFlagUrl(country: ContentInfo): SingleMap<String, String> {
        return SingleMap(
            ImageUrlProvider.getPageImages(AppContext.getAppContext().serviceReachability.filterServices(true).firstOrNull()),
            { imageUrl: String ->
                val builder = StringBuilder(imageUrl)

                // Density 3 or more gives 96, 2 up to 3 gives 64, above 1 or any tablet gives 48,
                // and the rest gives 32; for example, density 1.5 yields
                // "flags/countries/48/<isoCode>.png".
                val size: Int
                val density = DensityUtils.density
                if (density >= 3) {
                    size = 96
                } else if (density >= 2) {
                    size = 64
                } else if (density > 1 || DensityUtils.isTablet()) {
                    size = 48
                } else {
                    size = 32
                }

                builder.append("flags/countries/$size/${country.isoCode}.png")
                builder.toString()
            })
    }
}
