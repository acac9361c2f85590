/*
 * Function object that forwards the content-loading flag to the navigator.
 */
package io.jalbetix.androidsdk.navigator

class OnContentIsLoading(private val navigator: Navigator) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        navigator.onContentIsLoading(isLoading)
    }
}
