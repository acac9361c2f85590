/*
 * Adapts a kind code and a payload to an RxJava Consumer. Kind 0 passes the received value to the
 * payload as a function. Any other kind treats the value as a Throwable and the payload as an
 * AddCommentView.
 */
package app.accounts

import android.os.Message
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import logging.Logger
import io.reactivex.functions.Consumer

class ActionConsumer(
    private val kind: Int,
    private val payload: Any
) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        when (kind) {
            0 -> (payload as Function1<Any?, Unit>).invoke(t)
            else -> {
                // Logs the error and reports it to the comment view's handler.
                val throwable = t as Throwable
                val addCommentView = payload as AddCommentView
                Logger.logError(throwable)
                // The empty message with code 200005 is sent before the message carrying the
                // throwable, so the handler receives them in that order.
                addCommentView.messageHandler.sendEmptyMessage(200005)
                val msg = Message()
                msg.what = 500001
                msg.obj = throwable
                addCommentView.messageHandler.sendMessage(msg)
            }
        }
    }
}
