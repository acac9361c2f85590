/*
 * Function object that forwards each viewport tap event to the navigator's handler.
 */
package io.jalbetix.androidsdk.navigator

class InternalViewportTappedHandler(private val navigator: Navigator) : (Any) -> Unit {
    override fun invoke(tapEvent: Any) {
        navigator.internalViewportTappedHandler(tapEvent)
    }
}
