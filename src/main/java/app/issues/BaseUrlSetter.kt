/*
 * Stores each received URL as the view model's baseUrl; a null URL throws.
 */
package app.issues

class BaseUrlSetter(private val viewModel: NewspaperDetailsViewModel) : Function1<String?, Unit> {
    override fun invoke(url: String?) {
        viewModel.baseUrl = url!!
    }
}
