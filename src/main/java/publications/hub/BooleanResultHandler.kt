/*
 * Posts an OpenProduct hub action carrying the fixed cid and the received flag; a null flag
 * throws.
 */
package publications.hub

class BooleanResultHandler(
    private val viewModel: PublicationsHubViewModel,
    private val cid: String,
) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        val b = it!!
        val h = PublicationsHubViewModel.HubAction.OpenProduct(cid, b)
        viewModel.postAction(h)
    }
}
