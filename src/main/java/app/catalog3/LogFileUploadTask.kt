/*
 * Uploads the log file with the stored access token, but only when the token is non-empty and its
 * expiry, in seconds, is still ahead of now. Otherwise it throws.
 */
package app.catalog3

import com.google.gson.JsonElement
import io.reactivex.Single
import java.io.File

class LogFileUploadTask(private val uploader: FileUploader, private val logFile: File) : Function1<JsonElement, Single<String>> {

  override fun invoke(it: JsonElement): Single<String> {
    val isAuthorized = uploader.accessToken.length > 0 && uploader.tokenExpiry > System.currentTimeMillis()/1000
    if (isAuthorized) {
      return uploader.uploadFile(logFile, uploader.accessToken)
    }
    throw Exception("Cannot get access token to upload logs")
  }
}
