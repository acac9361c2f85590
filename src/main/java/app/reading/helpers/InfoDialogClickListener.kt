/*
 * Opens a new InfoDialog, built on the context of the given ArticleToolsBlock, each time the
 * attached view is clicked.
 */
package app.reading.helpers

import android.view.View
import app.translation.InfoDialog
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class InfoDialogClickListener(
    val target: ArticleToolsBlock
) : View.OnClickListener {

    override fun onClick(v: View?) {
        InfoDialog(target.context).show()
    }
}
