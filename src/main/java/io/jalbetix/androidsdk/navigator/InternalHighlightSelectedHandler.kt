/*
 * Function object that passes each highlight it receives to the navigator's internal handler.
 */
package io.jalbetix.androidsdk.navigator

class InternalHighlightSelectedHandler(private val navigator: Navigator) : (Any) -> Unit {
    override fun invoke(highlight: Any) {
        navigator.internalHighlightSelectedHandler(highlight)
    }
}
