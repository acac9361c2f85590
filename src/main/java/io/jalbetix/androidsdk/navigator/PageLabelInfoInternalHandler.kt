/*
 * Forwards a non-null page-label list from each notification to handler, and ignores notifications
 * whose value is null.
 */
package io.jalbetix.androidsdk.navigator

import events.Notification

internal class PageLabelInfoInternalHandler(private val handler: ((List<PageLabelInfo>) -> Unit)) : Function1<Notification<List<PageLabelInfo>>, Unit> {
   override fun invoke(it: Notification<List<PageLabelInfo>>) {
       it.value?.let(handler) ?: Unit
   }
}
