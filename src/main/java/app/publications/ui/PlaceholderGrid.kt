/*
 * Draws a loading skeleton as a column of count sections. Each section has a header placeholder,
 * an 8 dp gap and a row of count cell placeholders separated by 8 dp spacers. For example, count 3
 * gives three sections with three cells each. A count of zero or less draws an empty column. A
 * null modifier falls back to a plain Modifier.
 */
package app.publications.ui

import com.evsanor.bp.android.R

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

internal object PlaceholderGrid {
    @Composable
    fun publicationGrid(count: Int, modifier: Modifier? = Modifier) {
        // The grid fills its space, starting from the caller's modifier.
        Column(modifier = (modifier ?: Modifier).fillMaxSize()) {
            for (column in 0 until count) {
                // The header takes the cell width from resources, and the 8 dp start padding is
                // taken from inside that width.
                val cellModifier = Modifier.width(dimensionResource(R.dimen.publications_publication_cell_width))
                val spacing = 8.dp
                PlaceholderHeader(cellModifier.padding(start = spacing))
                Spacer(Modifier.height(spacing))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // One spacer before the cells plus one after each gives count + 1 gaps of width
                    // spacing; count 3 gives 4.
                    Spacer(Modifier.width(spacing))
                    for (cell in 0 until count) {
                        PlaceholderCell()
                        Spacer(Modifier.width(spacing))
                    }
                }
            }
        }
    }
}
