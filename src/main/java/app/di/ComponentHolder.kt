package app.di

/**
 * The feed screens' graph ([ComponentFactory.ComponentImpl]), built once at start and held here.
 */
interface ComponentHolder {
    companion object Holder {
        lateinit var component: ComponentHolder

        fun set(component: ComponentHolder) {
            Holder.component = component
        }
    }
}
