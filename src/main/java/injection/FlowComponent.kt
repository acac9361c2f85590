package injection

import app.di2.AppComponent
import app.recent.Injector

/**
 * The article flow's component: hands the flow screens the factory of their view models.
 */
interface FlowComponent {

    companion object {
        /** Made on first use from the app's component, which is set at start. */
        val component: FlowComponent by lazy { DaggerFlowComponent.FlowComponentImpl(Injector.component as AppComponent) }
    }
}
