/*
 * Function object that forwards a possibly null selection to the navigator's selection-changed
 * handler.
 */
package io.jalbetix.androidsdk.navigator

class InternalSelectionChangedHandler(private val navigator: Navigator) : (Any?) -> Unit {
    override fun invoke(selection: Any?) {
        navigator.internalSelectionChangedHandler(selection)
    }
}
