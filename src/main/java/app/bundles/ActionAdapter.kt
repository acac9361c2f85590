/*
 * Wraps a stored target as an RxJava consumer and mapping function. Apply with kind 1 runs the
 * target as a list-returning function. Any other kind loads a profile from the target provider,
 * using the parsed page's id and version, and returns it as an Observable.
 */
package app.bundles

import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfilesParser
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTrackerProvider

class ActionAdapter(
    private val kind: Int,
    private val target: Any,
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(caughtException: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke(caughtException)
            else -> (target as (Any?) -> Unit).invoke(caughtException)
        }
    }

    override fun apply(param1: Any?): Any? =
        when (kind) {
            1 -> (target as (Any?) -> List<*>).invoke(param1)
            else -> {
                val page = param1 as CustomProfilesParser
                val provider = target as ProfileTrackerProvider
                // The store comes from the same provider that does the loading.
                provider.loadProfile(page.id, page.version, provider.profileStore).toObservable()
            }
        }
}
