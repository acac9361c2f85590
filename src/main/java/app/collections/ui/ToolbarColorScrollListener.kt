package app.collections.ui

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui2.RecyclerViewExtensions.getScrollFraction
import com.evsanor.bp.android.R
import androidx.core.content.ContextCompat
import com.google.android.material.animation.ArgbEvaluatorCompat

class ToolbarColorScrollListener(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A horizontally scrolling list keeps the fraction at 0 and the toolbar at colorSecondary; a
        // list without layout manager falls through to the scroll fraction.
        val adapterScrollEnabled = recyclerView.layoutManager?.canScrollHorizontally() == true

        val fraction = when {
            adapterScrollEnabled -> 0f
            else -> getScrollFraction(toolbar.height, recyclerView)
        }

        with(recyclerView.context) {
            val startColor = ContextCompat.getColor(this, R.color.colorSecondary)
            val endColor = ContextCompat.getColor(this, R.color.colorSecondaryVariant)
            // The colour blends from colorSecondary to colorSecondaryVariant as the scroll
            // fraction against toolbar height grows.
            val finalColor = ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor)

            toolbar.setBackgroundColor(finalColor.toInt())
        }
    }
}
