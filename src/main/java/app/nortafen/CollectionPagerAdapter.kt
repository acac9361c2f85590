package app.nortafen

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import az.StringUtils
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import wp.CollectionList

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var collections: CollectionList? = null

    override fun getCount(): Int {
        return topLevelCollections()?.size ?: 0
    }

    /**
     * Title is the text after the last '/', or the whole name; "a/b" becomes "b".
     */
    override fun getPageTitle(position: Int): CharSequence {
        return topLevelCollections()?.get(position)?.name?.let {
            StringUtils.substringAfterLast('/', it, it)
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
