package menu

import com.evsanor.bp.android.R

/**
 * The "save" entry: its icon shows whether the article is saved already; the second line names
 * the collections it is saved in.
 */
class SaveMenuItem(title: String?, subtitle: String?, action: MenuAction) : Listener(R.drawable.ic_bookmark, title, action) {

    init {
        this.subtitle = subtitle
    }

    private var saved = false

    fun isSaved(): Boolean = saved

    fun setSaved(saved: Boolean) {
        this.saved = saved
        icon = if (saved) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
    }
}
