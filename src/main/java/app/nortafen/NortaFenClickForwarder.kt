package app.nortafen

import android.view.View
import app.feed.view.BaseFeedAdapter

/**
 * Forwards view clicks to the adapter's current listener
 * (see [NortaFenAdapter.viewListener]).
 */
class NortaFenClickForwarder(val adapter: NortaFenAdapter) : BaseFeedAdapter.ViewClickListener {
    /**
     * Reads the listener on every click, so reassignment applies; a null listener drops the click.
     */
    override fun onViewClicked(view: View) {
        adapter.viewListener?.onViewClick(view)
    }
}
