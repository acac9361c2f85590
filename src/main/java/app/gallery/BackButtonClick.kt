/*
 * Click listener that makes the activity hosting the gallery fragment handle a back press;
 * requireActivity throws if the fragment is detached.
 */
package app.gallery

import android.view.View
import com.evsanor.pressreader.android.ArticleImageGalleryFragment

class BackButtonClick(
    val fragment: ArticleImageGalleryFragment
) : View.OnClickListener {
    override fun onClick(v: View)
    {
        fragment.requireActivity().onBackPressed()
    }
}
