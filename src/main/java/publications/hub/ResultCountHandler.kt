/*
 * Recomputes featured visibility from a result count and then resets hub state. Example: a count
 * of 1 hides featured content, while null or 2 keeps it if both config flags are on.
 */
package publications.hub

class ResultCountHandler(private val viewModel: PublicationsHubViewModel) : (Int?) -> Unit {

    override fun invoke(it: Int?) {
        viewModel.showFeatured = viewModel.appConfig.featured.enabled && viewModel.appConfig.hotSpot.enabled && it != 1
        viewModel.featuredResult = null
        viewModel.mirovikResult = null
        viewModel.booksRepository.clear()
        viewModel.updateSections()
    }
}
