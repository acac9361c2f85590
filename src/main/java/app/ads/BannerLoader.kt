/*
 * Fetches ad banner configurations from the server inside a Callable and publishes them grouped by
 * placement. call builds an ApiRequest carrying the screen size and hands the banner elements to a
 * parse listener that is given a local result list. It then executes the request and pushes the
 * grouped result to the repository's bannersSubject before returning the list.
 */
package app.ads

import app.catalog3.ApiRequest
import app.catalog3.BannerElementListener
import app.ui.ViewGeometry
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class BannerLoader(private val service: Service, private val source: AdsRepository) : Callable<MutableList<AdConfig>> {
    override fun call(): MutableList<AdConfig> {
        val request = ApiRequest("get-google-ads-banners", false)
        val screenSize = ViewGeometry.getScreenSize()
        // Positional placeholders insert the width first and then the height, so 1080 and 1920
        // give width="1080" height="1920".
        request.body = "<screenSize width=\"%1\$s\" height=\"%2\$s\" scale=\"1\"/>".format(screenSize.first, screenSize.second)
        val result = mutableListOf<AdConfig>()
        request.root.getChild("googleAds").getChild("banner").setStartElementListener(BannerElementListener(result))
        // A failed request is only logged, and the subject still receives whatever was parsed,
        // which may be an empty map.
        try {
            request.execute(service, null)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        // Grouping by placement gives the same map shape that ConfigLoader returns.
        source.bannersSubject.onNext(result.groupBy { it.placement })
        return result
    }
}
