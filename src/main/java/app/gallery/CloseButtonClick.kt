/*
 * Click listener that closes the gallery by sending a back press to the fragment's host activity,
 * the same action as the back button.
 */
package app.gallery

import android.view.View
import com.evsanor.pressreader.android.ArticleImageGalleryFragment

class CloseButtonClick(
    val fragment: ArticleImageGalleryFragment
) : View.OnClickListener {
    override fun onClick(v: View)
    {
        fragment.requireActivity().onBackPressed()
    }
}
