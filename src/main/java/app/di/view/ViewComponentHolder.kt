package app.di.view

/**
 * The graph of the app's custom views ([ViewComponents.ViewComponentImpl]), built once at start
 * and held here.
 */
interface ViewComponentHolder {
    companion object Holder {
        lateinit var component: ViewComponentHolder

        fun set(component: ViewComponentHolder) {
            Holder.component = component
        }
    }
}
