package app.nortafen

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var collections: List<Collection>? = null

    override fun getCount(): Int {
        return topLevelCollections()?.size ?: 0
    }

    /**
     * Title is the text after the last '/', or the whole name; "a/b" becomes "b".
     */
    override fun getPageTitle(position: Int): CharSequence {
        return topLevelCollections()?.get(position)?.name?.let {
            it.substringAfterLast('/', it)
        } ?: ""
    }

    /**
     * Keeps names with at most one '/': "a" and "a/b" stay, "a/b/c" is dropped. Recomputed on
     * every call.
     */
    fun topLevelCollections() : ArrayList<Collection>? {
        return collections?.filter { it.name.count { char -> char == '/' } <= 1 } as? ArrayList<Collection>
    }
}
