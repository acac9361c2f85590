/*
 * Function object that forwards each updated list of page label info to the navigator.
 */
package io.jalbetix.androidsdk.navigator

class OnPageLabelInfoChanged(private val navigator: Navigator) : (List<PageLabelInfo>) -> Unit {
    override fun invoke(pageLabelInfo: List<PageLabelInfo>) {
        navigator.onPageLabelInfoChanged(pageLabelInfo)
    }
}
