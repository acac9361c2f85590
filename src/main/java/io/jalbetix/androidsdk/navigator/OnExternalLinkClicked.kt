/*
 * Function object that forwards a clicked external link URL, possibly null, to the navigator.
 */
package io.jalbetix.androidsdk.navigator

class OnExternalLinkClicked(private val navigator: Navigator) : (String?) -> Unit {
    override fun invoke(url: String?) {
        navigator.onExternalLinkClicked(url)
    }
}
