/*
 * In mode 0 this clears the More screen's child router history and, unless embedded, navigates
 * home through the page controller. Any other mode finishes the PaymentOptionsFragment source.
 */
package app.more

import android.view.View
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class RouterClickListener(private val source: Fragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val moreFragment = source as MoreFragment
                moreFragment.childRouterFragment.clearHistory()
                // When embedded, the history is cleared but no home navigation takes place.
                if (!moreFragment.isEmbedded) {
                    moreFragment.pageController.navigateHome(moreFragment.childRouterFragment)
                }
            }
            else -> {
                val fragment = (source as PaymentOptionsFragment)
                fragment.finish()
            }
        }
    }
}
