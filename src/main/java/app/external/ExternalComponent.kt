package app.external

/**
 * The graph of the external-system screens ([ExternalComponents.ExternalComponentImpl]), built
 * once at start and held here.
 */
interface ExternalComponent {
    companion object Holder {
        lateinit var component: ExternalComponent

        fun set(component: ExternalComponent) {
            Holder.component = component
        }
    }
}
