/*
 * Wraps a MyLibraryViewModel as a list item of type 1002 with no token, using its hash code as the
 * id.
 */
package app.listitems

import app.feed.ArticleItem
import app.issues.MyLibraryViewModel

class ModelListItem(
    val vmmodel: MyLibraryViewModel
) : ArticleItem {

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 1002

    override fun getToken(): String? = null
}
