/*
 * Passes the non-null string and double pair of each notification to listener; a null value is
 * dropped without calling it.
 */
package io.jalbetix.androidsdk.navigator

import events.Notification

internal class PinchGestureInternalHandler(private val listener: ((Pair<String, Double>) -> Unit)) : Function1<Notification<Pair<String, Double>>, Unit> {
   override fun invoke(it: Notification<Pair<String, Double>>) {
       it.value?.let(listener) ?: Unit
   }
}
