/*
 * Shifts the publication cover sideways as the app bar collapses, in proportion to how far the bar
 * has scrolled, using the cover view and travel distance the fragment exposes.
 */
package app.publications.ui2

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import kotlin.math.abs

class AppBarOffsetListener(fragment: PublicationDetailsFragment) : AppBarLayout.OnOffsetChangedListener {

    private val fragment: PublicationDetailsFragment

    init {
        this.fragment = fragment
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val totalScroll = appBarLayout.totalScrollRange
        // A bar with no scroll range is skipped, which avoids dividing by zero.
        if (totalScroll != 0) {
            // For example, an offset of -150 in a range of 300 gives 0.5, so the cover moves half
            // the parallax distance.
            val scrollPercent = abs(offset.toFloat() / totalScroll)
            val coverView = fragment.coverView
            if (coverView != null) {
                coverView.setTranslationX(scrollPercent * fragment.parallaxDistance)
            }
        }
    }
}
