package app.ui

/** What a list screen shows: a loading state, or its data and whether more is still loading. */
sealed class ViewState<T> {
    class Loading<T> : ViewState<T>()

    class Data<T>(val data: T, val isLoading: Boolean) : ViewState<T>()
}
