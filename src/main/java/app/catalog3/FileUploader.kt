/*
 * Holds the shared access token and its expiry in seconds, which LogFileUploadTask checks. It also
 * uploads a file as multipart and returns the URL from the response's Location header.
 */
package app.catalog3

import io.reactivex.Single
import app.settings.AppSettings
import timber.log.Timber
import upload.MultipartUpload
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL

object FileUploader {
  var accessToken = ""
  var tokenExpiry: Long = 0

  fun uploadFile(file: File?, token: String): Single<String> {
    var multipart: MultipartUpload? = null
    var fileUrl = ""
    try {
      multipart = MultipartUpload(
        URL("${AppSettings.uploadEndpoint.getValue()}/v1/upload"),
        true,
        hashMapOf<String, String>("Authorization" to token)
      )
      multipart.addFilePart(file?.name, file!!.name, FileInputStream(file), null, false)
      multipart.execute().getHeaderField("location")?.let { fileUrl = it }
    } catch (e: Exception) {
      Timber.d(e)
    } finally {
      multipart?.disconnect()
    }
    if (fileUrl.isEmpty()) throw IOException("Error uploading file")
    return Single.just(fileUrl)
  }
}
