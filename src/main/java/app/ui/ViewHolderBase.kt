package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list holders. [recycle] is where a holder lets go of what its last bind set up
 * (images, listeners, styles) before it is bound again.
 */
abstract class ViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun recycle() {
    }
}
