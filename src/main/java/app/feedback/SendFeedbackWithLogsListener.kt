package app.feedback

import android.content.Context
import android.content.DialogInterface
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.InputStreamReader

/**
 * The "yes" answer to "send your logs with the feedback?": reads the app's own log off the main
 * thread and sends the feedback with its last part. disposables, when given, holds the read so
 * that the screen can stop it.
 */
class SendFeedbackWithLogsListener(val context: Context, val disposables: CompositeDisposable?) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val read = Single.fromCallable { readLog() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ log -> SendFeedbackListener.send(context, log) }, { error ->
                Logger.error(error)
                SendFeedbackListener.send(context, null)
            })
        disposables?.add(read)
    }

    /** The process's log as logcat keeps it, cut to its last MAX_LOG_LENGTH characters. */
    private fun readLog(): String {
        val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time", "--pid", android.os.Process.myPid().toString()))
        val log = InputStreamReader(process.inputStream).use { it.readText() }
        process.destroy()
        return if (log.length > MAX_LOG_LENGTH) log.substring(log.length - MAX_LOG_LENGTH) else log
    }

    private companion object {
        /** A message has to fit in an intent, which holds well under a megabyte. */
        const val MAX_LOG_LENGTH = 100_000
    }
}
