package app.publications.ui

import androidx.compose.runtime.Composable

internal class PlaceholderGridContent(
    private val count: Int,
    private val flags: Int,
    private val modifier: androidx.compose.ui.Modifier?,
) {
    /**
     * Redraws the grid with the same count and modifier.
     */
    @Composable
    operator fun invoke() {
        PlaceholderGrid.publicationGrid(count, modifier)
    }
}
