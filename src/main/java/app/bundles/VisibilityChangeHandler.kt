/*
 * Reloads the parent catalog when a ServicePair arrives whose service is visible, and ignores
 * hidden services.
 */
package app.bundles

import app.events2.ServicePair

class VisibilityChangeHandler(
    private val parent: BundleCatalog
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        val sp = p as ServicePair
        if (sp.service.isVisible) {
            parent.load()
        }
    }
}
