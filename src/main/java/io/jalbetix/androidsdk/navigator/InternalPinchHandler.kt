/*
 * Function object that forwards a pinch event name and its scale to the navigator.
 */
package io.jalbetix.androidsdk.navigator

class InternalPinchHandler(private val navigator: Navigator) : (String, Double) -> Unit {
    override fun invoke(event: String, scale: Double) {
        navigator.internalPinchHandler(event, scale)
    }
}
