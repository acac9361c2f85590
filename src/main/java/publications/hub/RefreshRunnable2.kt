/*
 * Runnable that rebuilds the hub view model's sections each time it runs.
 */
package publications.hub

class RefreshRunnable2(private val owner: PublicationsHubViewModel) : Runnable {
    override fun run() {
        owner.buildSections()
    }
}
