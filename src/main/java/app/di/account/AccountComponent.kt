package app.di.account

/**
 * The graph of the sign-in and account screens ([AccountComponents.AccountComponentImpl]), built
 * once at start and held here; the screens read it in onAttach.
 */
interface AccountComponent {
    companion object Holder {
        lateinit var component: AccountComponent

        fun set(component: AccountComponent) {
            Holder.component = component
        }
    }
}
