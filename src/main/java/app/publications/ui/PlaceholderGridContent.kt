package app.publications.ui

import androidx.compose.runtime.updateChangedFlags

internal class PlaceholderGridContent(
    private val count: Int,
    private val flags: Int,
    private val modifier: androidx.compose.ui.Modifier?,
) : (androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * Redraws the grid with the same count and modifier, with bit 1 set in flags.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        PlaceholderGrid.publicationGrid(count, updateChangedFlags(flags or 1), modifier, composer)
    }
}
