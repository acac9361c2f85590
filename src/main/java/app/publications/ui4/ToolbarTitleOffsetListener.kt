/*
 * Animates the toolbar title as the app bar collapses. It derives a progress value from the offset
 * and uses it to drive the title's shift and scale, unless title animation is disabled. A
 * centered-title setting replaces those values with fixed ones.
 */
package app.publications.ui4

import app.di3.AppContext
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import kotlin.math.abs

class ToolbarTitleOffsetListener(
    private val toolbar: PublicationsToolbar
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!toolbar.isTitleAnimationDisabled) {
            // Progress runs from 0 when the bar is expanded to 1 when it is fully collapsed, and a
            // zero scroll range gives 0 instead of dividing by zero. Example: offset -150 in a
            // range of 300 gives 0.5.
            val currentProgress = if (appBarLayout.totalScrollRange != 0) {
                abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange.toFloat())
            } else {
                0f
            }
            toolbar.toolbarTitle.translationX = toolbar.titleMaxTranslationX * (currentProgress)
            if (toolbar.isSubtitleVisible()) {
                // With a subtitle, the title starts at minus the maximum vertical shift and
                // reaches 0 when progress reaches 1.
                toolbar.toolbarTitle.translationY =
                    toolbar.titleMaxTranslationY * (currentProgress - 1)
            } else {
                toolbar.toolbarTitle.translationY = 0f
            }
            toolbar.toolbarTitle.pivotX = 0f
            toolbar.toolbarTitle.pivotY = (toolbar.toolbarTitle.height / 2).toFloat()
            // Scale shrinks linearly from 1 to 0.6, so at progress 0.5 it is 0.8; the pivot set
            // above is the left edge at the vertical middle.
            toolbar.toolbarTitle.scaleX =
                0.6f + 0.4f * (1 - currentProgress)
            toolbar.toolbarTitle.scaleY =
                0.6f + 0.4f * (1 - currentProgress)

            // The centered setting overwrites every value set above, so only the vertical shift
            // still changes with the offset.
            if (AppContext.component.settings.isTitleCentered) {
                toolbar.toolbarTitle.translationX = toolbar.titleMaxTranslationX
                // Uses the toolbar's own totalScrollRange: the title starts that far above its
                // place and reaches 0 when the offset equals minus that range.
                toolbar.toolbarTitle.translationY = -(toolbar.totalScrollRange + verticalOffset).toFloat()
                toolbar.toolbarTitle.pivotX = 0f
                toolbar.toolbarTitle.pivotY = (toolbar.toolbarTitle.height / 2).toFloat()
                toolbar.toolbarTitle.scaleX =
                    0.6f
                toolbar.toolbarTitle.scaleY =
                    0.6f
            }
        }
    }
}
