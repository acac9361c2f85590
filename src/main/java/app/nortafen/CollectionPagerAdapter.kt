package app.nortafen

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var collections: List<Collection>? = null
    /** The publication whose owner's collections these are; its articles load through it. */
    var cid: String? = null

    override fun getCount(): Int {
        return topLevelCollections()?.size ?: 0
    }

    /**
     * Each page is the collection's own screen, handed the collection as its "COLLECTION" argument
     * and the publication as its "CID".
     */
    override fun getItem(position: Int): Fragment {
        val fragment = QuareToFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("COLLECTION", topLevelCollections()!![position])
            putString("CID", cid)
        }
        return fragment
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
