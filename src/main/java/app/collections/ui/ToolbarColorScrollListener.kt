package app.collections.ui

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui2.getScrollFraction
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.ColorEvaluator
import com.evsanor.pressreader.android.ColorResolver

class ToolbarColorScrollListener(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // If N?.f() is true, the fraction stays 0 and the toolbar keeps colorSecondary; a null N
        // falls through to the scroll fraction.
        val adapterScrollEnabled = recyclerView.N?.f() == true

        val fraction = when {
            adapterScrollEnabled -> 0f
            else -> getScrollFraction(toolbar.height, recyclerView)
        }

        with(recyclerView.context) {
            val startColor = ColorResolver.resolveColor(this, R.color.colorSecondary)
            val endColor = ColorResolver.resolveColor(this, R.color.colorSecondaryVariant)
            // The colour blends from colorSecondary to colorSecondaryVariant as the scroll
            // fraction against toolbar height grows.
            val finalColor = ColorEvaluator.evaluate(fraction, startColor, endColor)

            toolbar.setBackgroundColor(finalColor.toInt())
        }
    }
}
