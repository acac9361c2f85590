package app.collections3

import android.view.View

/** The "show more" footer: replaces itself with a loading row and loads the next page. */
class ShowMoreClickListener(private val adapter: HomeFeedAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.fetchItems(false, false)
    }
}
