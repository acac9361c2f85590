/*
 * Adapts a string callback to notifications, calling it only when the notification value is
 * non-null.
 */
package io.jalbetix.androidsdk.navigator

import events.Notification

internal class ExternalLinkInternalHandler(private val url: ((String) -> Unit)) : Function1<Notification<String>, Unit> {
   override fun invoke(it: Notification<String>) {
       it.value?.let(url) ?: Unit
   }
}
