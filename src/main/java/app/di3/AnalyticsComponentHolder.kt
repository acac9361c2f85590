package app.di3

/**
 * The analytics graph ([AnalyticsComponent.AnalyticsComponentImpl]), built once at start and held
 * here.
 */
interface AnalyticsComponentHolder {
    companion object Holder {
        lateinit var component: AnalyticsComponentHolder

        fun set(component: AnalyticsComponentHolder) {
            Holder.component = component
        }
    }
}
