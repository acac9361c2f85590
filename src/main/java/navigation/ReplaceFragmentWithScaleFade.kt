/*
 * Function object setting scale_fade_in and scale_fade_out as a fragment transaction's enter and
 * exit animations.
 */
package navigation

import androidx.fragment.app.FragmentTransaction
import com.evsanor.bp.android.R

object ReplaceFragmentWithScaleFade : (FragmentTransaction) -> Unit {
    override fun invoke(t: FragmentTransaction) {
        t.setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out)
    }
}
