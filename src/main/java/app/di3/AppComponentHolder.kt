package app.di3

/**
 * The app's screen graph ([DaggerAppComponent.AppComponentImpl]), built once at start and held here;
 * the screens read its view model factories.
 */
interface AppComponentHolder {
    companion object Holder {
        lateinit var component: AppComponentHolder

        fun set(component: AppComponentHolder) {
            Holder.component = component
        }
    }
}
