/*
 * Forwards a click to the card's more button, running that button's click listener.
 */
package app.articlepreview

import android.view.View

class ArticleMoreClickListener(private val holder: ArticleCardViewHolder): View.OnClickListener {
    override fun onClick(v: View?) {
        holder.moreButton.callOnClick()
    }
}
