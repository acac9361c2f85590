package app.di3

/**
 * The view model graph of the article, comments and account screens
 * ([ViewModelComponentLite.ViewModelComponentLiteImpl]), built once at start and held here.
 */
interface ViewModelComponentHolder {
    companion object Holder {
        lateinit var component: ViewModelComponentHolder

        fun set(component: ViewModelComponentHolder) {
            Holder.component = component
        }
    }
}
