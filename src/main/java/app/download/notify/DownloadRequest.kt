package app.download.notify

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.account.ThreadPoolManager
import app.di3.AppContext
import app.library.MyLibraryItem
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the [urls] of one part of a library item: into [target] itself for a single address,
 * or into files named after each address's last segment when [target] is a directory. Runs on the
 * downloader's pool; a cancelled request stops between blocks and reports nothing.
 */
class DownloadRequest(
    @JvmField val priority: Int,
    @JvmField var urls: List<String>,
    @JvmField val target: File,
    @JvmField val item: MyLibraryItem,
) : ThreadPoolManager.CancellableTask() {

    fun interface ProgressListener {
        fun onProgress(downloaded: Long, total: Long)
    }

    fun interface CompletionListener {
        fun onFinished(output: File, success: Boolean)
    }

    @JvmField
    val progressListener = AtomicReference<ProgressListener?>()

    @JvmField
    val resultListener = AtomicReference<CompletionListener?>()

    override fun run() {
        if (cancelled.get()) return
        val success = try {
            download()
            true
        } catch (e: IOException) {
            timber.log.Timber.e(e)
            synchronized(Companion) { failCount++ }
            false
        }
        if (!cancelled.get()) {
            resultListener.get()?.onFinished(target, success)
        }
    }

    private fun download() {
        val toDirectory = urls.size > 1 || target.isDirectory
        if (toDirectory) target.mkdirs() else target.parentFile?.mkdirs()
        for (url in urls) {
            if (cancelled.get()) return
            var downloaded = 0L
            val file = if (toDirectory) File(target, url.substringAfterLast('/').substringBefore('?')) else target
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code + " for " + url)
                val total = body.contentLength()
                val partial = File(file.path + ".part")
                body.byteStream().use { input ->
                    partial.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        while (true) {
                            if (cancelled.get()) return
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            downloaded += read
                            progressListener.get()?.onProgress(downloaded, total)
                        }
                    }
                }
                if (!partial.renameTo(file)) throw IOException("Can not write " + file)
            }
        }
    }

    companion object {
        /** Downloads failed since the last resume; a resumed download starts again from 0. */
        @JvmField
        var failCount = 0

        /** Tells the user, on the main thread, that the downloads failed with the message [messageId]. */
        @JvmStatic
        fun showError(messageId: Int) {
            val context = AppContext.getInstance().context
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
            }
        }

        private val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
