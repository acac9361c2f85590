/*
 * Lambda whose mode picks the job: mode 0 turns a Boolean into a Single of bundle titles, and any
 * other mode rebuilds a hub view model's sections on an auth event.
 */
package app.search2

import app.catalog3.UserBundleTitlesLoader
import app.events2.AuthEvent
import com.evsanor.pressreader.android.core.Service
import publications.hub.PublicationsHubViewModel

class ServiceLambda(val mode: Int, val target: Any) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val defaultRestored = p1 as Boolean
                // true short-circuits to an empty list; false loads UserBundleTitlesLoader for the
                // target Service on the io scheduler.
                return if (defaultRestored) {
                    io.reactivex.Single.just(emptyList<Any>())
                } else {
                    io.reactivex.internal.operators.single.SingleFromCallable(
                        UserBundleTitlesLoader(
                            target as Service
                        )
                    ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                }
            }
            else -> {
                p1 as AuthEvent
                (target as PublicationsHubViewModel).buildSections()

                return Unit
            }
        }
    }
}
