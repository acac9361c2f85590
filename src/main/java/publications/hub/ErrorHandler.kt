package publications.hub

import i10.a_2

class ErrorHandler(
    private val viewModel: SearchViewModel,
    private val refresh: Boolean
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        a_2.a.d(p1)
        with(viewModel) {
            // Clears both busy flags, then re-renders results keeping the caller's refresh mode.
            isSearching = false
            isRefreshing.k(false)
            updateResults(refresh)
        }
    }
}
