/*
 * Animates newly inserted rows of a RecyclerView once, just before the next draw. It maps the
 * inserted adapter range to child views and groups them into visual rows by top edge. Each view
 * gets a scale-up and fade-in whose start delay grows with its row and column, and all of them
 * start together in one AnimatorSet.
 */
package app.publications.ui4

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimatorSetConsumer
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class StaggeredScaleInPreDrawListener(
    private val view: RecyclerView,
    private val articlesView: SearchResultsArticlesView,
    private val startPosition: Int,
    private val count: Int,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val vto = view.viewTreeObserver
        // Removed first, so the animation runs for this one draw only, even when the method
        // returns early.
        vto.removeOnPreDrawListener(this)
        if (view.visibility != View.VISIBLE) {
            // Returning false cancels this drawing pass; later passes draw normally because the
            // listener is gone.
            return false
        }

        if (view.childCount == 0) {
            return false
        }

        val totalAnimation = 150
        val animationScale = 0.6f
        val startDelay = 0f
        val rowCompileDelay = 0.6f

        var globalMax = 0f
        val focusedStartIndex = view.getChildAdapterPosition(view.getChildAt(0))
        // Converts adapter positions to child indexes. For example, with the first child at
        // adapter position 10, 5 items inserted at 12 and 8 children, startIndex is 2, endIndex is
        // 7 and rowCount is 5.
        val startIndex = startPosition - focusedStartIndex
        val endIndex = minOf(view.childCount, startIndex + count)
        val rowCount = maxOf(endIndex - startIndex, 0)

        // filterNotNull drops any index for which getChildAt returns null.
        val children = List(rowCount) { view.getChildAt(startIndex + it) }.asSequence().filterNotNull()

        // Children sharing the same top edge form one row.
        val rows = children.groupBy(View::getTop).values.map { it.toTypedArray() }.toTypedArray()
        val globalDelays = Array(rows.size) { FloatArray(rows[it].size) }

        for (row in rows.indices) {
            val rowSize = globalDelays[row].size
            for (col in 0 until rowSize) {
                val rowDelay = rowCompileDelay * `row`
                val colDelay = startDelay * maxOf(0, `row` - 1) + rowDelay
                // With startDelay 0 this reduces to (row + col) * 0.6, so row 1, column 2 gives
                // 1.8, which times 150 is 270 ms.
                val totalDelay = startDelay * maxOf(0, col - 1) + col * rowCompileDelay + colDelay
                globalMax = globalMax.coerceAtLeast(totalDelay)
                globalDelays[row][col] = totalDelay
            }
        }

        val animatorSet = AnimatorSet()
        for (row in rows.indices) {
            val rowViews = rows[row]
            for (view in rowViews.withIndex()) {
                val viewDelay = (globalDelays[row][view.index] * totalAnimation).toLong()
                // Views start small and transparent, so none shows at full size before its delay
                // ends.
                view.value.scaleX = animationScale
                view.value.scaleY = animationScale
                view.value.alpha = 0f
                // The pivot sits at the top-left corner, so each view grows from there to full
                // size.
                view.value.pivotX = 0f
                view.value.pivotY = 0f
                val scaleUpX = ObjectAnimator.ofFloat(
                    view.value, View.SCALE_X, animationScale, 1f
                )
                val scaleUpY = ObjectAnimator.ofFloat(
                    view.value, View.SCALE_Y, animationScale, 1f
                )
                val fadeIn = ObjectAnimator.ofFloat(view.value, View.ALPHA, 0f, 1f)
                // The three animators have no ordering between them, so they run together for 150
                // ms once the view's delay has passed.
                val animation = AnimatorSet().apply {
                    play(scaleUpX)
                    play(scaleUpY)
                    play(fadeIn)
                    this.startDelay = viewDelay
                    duration = totalAnimation.toLong()
                }
                if (view.value is AnimatorSetConsumer) {
                    (view.value as AnimatorSetConsumer).configure(animation)
                }
                animatorSet.play(animation)
            }
        }
        val globalAnimation = AnimatorSet()
        globalAnimation.play(animatorSet)
        globalAnimation.start()
        return false
    }
}
