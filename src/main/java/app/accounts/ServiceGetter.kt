/*
 * Maps a ServicePair to its service's enabled flag, boxed as Any?.
 */
package app.accounts

import app.events2.ServicePair

internal object ServiceGetter : kotlin.jvm.functions.Function1<ServicePair, Any?> {
    public override fun invoke(servicePair: ServicePair): Any? {
        return servicePair.service.enabled
    }
}
