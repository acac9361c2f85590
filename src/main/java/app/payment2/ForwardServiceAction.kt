/*
 * Adapts a ServiceSelected callback to a plain function by passing each chosen service to its
 * onSelected.
 */
package app.payment2

import app.billing2.ServiceCallbacks
import com.evsanor.pressreader.android.core.Service

class ForwardServiceAction(
    val callback: ServiceCallbacks.ServiceSelected
) : Function1<Service, Unit> {
    override fun invoke(service: Service) {
        callback.onSelected.invoke(service)
    }
}
