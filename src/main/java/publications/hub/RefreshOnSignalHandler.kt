/*
 * Rebuilds the hub sections on any Boolean signal, whatever its value.
 */
package publications.hub

internal class RefreshOnSignalHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Boolean
        repository.buildSections()
    }
}
