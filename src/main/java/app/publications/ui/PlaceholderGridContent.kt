package app.publications.ui

import q0.e2_2

internal class PlaceholderGridContent(
    private val count: Int,
    private val flags: Int,
    private val modifier: c1.i_2?,
) : (q0.j_2, Int) -> Unit {
    /**
     * Redraws the grid with the same count and modifier, with bit 1 set in flags.
     */
    override fun invoke(composer: q0.j_2, changed: Int) {
        PlaceholderGrid.publicationGrid(count, e2_2.a(flags or 1), modifier, composer)
    }
}
