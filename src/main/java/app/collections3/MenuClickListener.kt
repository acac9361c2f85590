package app.collections3

import android.os.Handler
import android.view.View
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.ui.about.AboutEvent
import com.evsanor.pressreader.android.ui.about.AboutState
import comments.ArticleComment

// Mode 0 forwards a comment to the handler; any other mode posts an event from the About screen.
internal class MenuClickListener (
    private val mode: Int, private val owner: Any, private val extra: Any
)  :View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val handler = owner as Handler
                // obtainMessage takes a pooled Message with what 100003 and the comment as obj;
                // the handler handles it later on its own thread.
                handler.sendMessage(
                    handler.obtainMessage(
                        100003, extra as ArticleComment
                    )
                )
            }

            else -> {
                val frag = owner as AboutFragment
                val item = extra as AboutState.AboutItem

                // The address is read at click time, not when the item was bound.
                frag.viewModel.send(AboutEvent.Share(item.config.about.url))
            }
        }
    }
}
