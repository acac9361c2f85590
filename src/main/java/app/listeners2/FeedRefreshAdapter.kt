/*
 * Wraps one target object so it can act as either a four-argument Rx zip function or a consumer of
 * service info. apply expects the target to be a four-argument function, and accept expects an
 * AuthorizationController. Each instance therefore works only in the role its target fits, because
 * the other call fails on the cast.
 */
package app.listeners2

import app.ui.library.ForwardingConsumer
import app.auth.AuthorizationController
import app.auth.ErrorConsumer
import app.auth.ReadServiceTask
import app.catalog3.ServiceInfo

class FeedRefreshAdapter(val target: Any) : io.reactivex.functions.Function4<Any, Any, Any, Any, Any>, io.reactivex.functions.Consumer<Any?> {
    override fun apply(p0: Any, p1: Any, p2: Any, p3: Any): Any {
        return (target as (Any, Any, Any, Any) -> Unit).invoke(
            p0,
            p1,
            p2,
            p3
        )
    }

    override fun accept(serviceInfo: Any?) {
        val info = serviceInfo as ServiceInfo
        val controller = target as AuthorizationController
        // An authorized service ends the progress state and refreshes the controller at once, with
        // no background read.
        if (info.authorized) {
            controller.inProgress = false
            controller.updateState()
        } else {
            // Reads the service in the background and delivers the result on the main thread
            val task = io.reactivex.internal.operators.single.SingleFromCallable(ReadServiceTask(controller, info))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // The success and error consumers both get the controller, and the observer is stored
            // on it as pendingRequest.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(ForwardingConsumer(4, controller), ErrorConsumer(0, controller))
            task.subscribe(observer)
            controller.pendingRequest = observer
        }
    }
}
