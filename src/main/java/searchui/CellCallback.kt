package searchui

import android.graphics.Bitmap
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell
import imaging.ImageCallback

/**
 * Puts a loaded interest image on its cell, unless the cell has since been bound to another
 * position (its tag no longer equals position).
 */
class CellCallback(
    private val cell: SearchResultsInterestCell,
    private val position: Int
) : ImageCallback {

    override fun onImageLoaded(index: Int, bitmap: Bitmap) {
        if (cell.tag == position) {
            cell.setBitmap(bitmap)
        }
    }
}
