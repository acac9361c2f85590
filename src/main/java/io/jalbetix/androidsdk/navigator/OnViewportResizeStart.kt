/*
 * Zero-argument function object that forwards resize-start notifications to the navigator.
 */
package io.jalbetix.androidsdk.navigator

class OnViewportResizeStart(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResizeStart()
    }
}
