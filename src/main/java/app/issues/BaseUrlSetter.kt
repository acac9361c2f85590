package app.issues

class BaseUrlSetter(private val viewModel: NewspaperDetailsViewModel) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        // A null value throws NullPointerException, so baseUrl never holds null.
        viewModel.baseUrl = p1!!
    }
}
