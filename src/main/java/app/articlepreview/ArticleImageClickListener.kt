/*
 * Handles clicks on a card's top image: video layouts open the image URL in an external viewer,
 * and anything else acts as a tap on the whole card.
 */
package app.articlepreview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.layout2.Article2
import app.layout2.ArticleVideoLayout

class ArticleImageClickListener(private val topImage: Article2, private val img: ImageView, private val holder: ArticleCardViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (topImage is ArticleVideoLayout) {
            // NEW_TASK lets the start work from the image view's context even when it is not an
            // activity.
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(topImage.image.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            img.context.startActivity(i)
        } else {
            holder.itemView.callOnClick()
        }
    }
}
