/*
 * Turns any click on the attached view into a call to the wrapped ToolsListener's
 * onActionSelected.
 */
package app.reading.helpers

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleToolsClickListener2(
    val listener: ArticleToolsBlock.ToolsListener
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onActionSelected()
    }
}
