/*
 * Builds an observable source that runs a non-cacheable get-bloom-filter request, emits the filter
 * parsed from each bf element's text, then completes; it also serves as a mapper from a JSON
 * element to its token string.
 */
package app.mirovik

import app.catalog3.ApiRequest
import app.di3.AppContext
import app.json.JsonUtils
import bloomfilter.BloomFilterData
import com.google.gson.JsonElement

class BloomFilterFetcher : io.reactivex.ObservableOnSubscribe<BloomFilterData>, io.reactivex.functions.Function<JsonElement, String> {

    override fun subscribe(e: io.reactivex.ObservableEmitter<BloomFilterData>) {
        val request = ApiRequest("get-bloom-filter", false)
        request.cacheable = false
        request.root
            .getChild("bf")
            .setEndTextElementListener(BloomFilterEndListener(e))
        request.execute(AppContext.instance.appComponent.account, null)
        // Completion follows execute at once, so a filter emitted after this point is dropped.
        e.onComplete()
    }

    override fun apply(jsonElement: JsonElement): String {
        // Yields an empty string when the element has no token value.
        return JsonUtils.getStringOrDefault(jsonElement, "token", "")
    }

}
