package upload

import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * A multipart/form-data POST: file parts are written to the request as they are added, and
 * [execute] closes the body and returns the connection once the server answered 2xx (its headers,
 * such as "location", tell where the upload went). Non-2xx answers throw IOException.
 */
class MultipartUpload(url: URL, useCaches: Boolean, headers: Map<String, String>) {

    private val boundary = "----upload" + UUID.randomUUID().toString().replace("-", "")
    private val connection: HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {
        this.useCaches = useCaches
        doOutput = true
        doInput = true
        requestMethod = "POST"
        setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        for ((name, value) in headers) {
            setRequestProperty(name, value)
        }
    }
    private val output: DataOutputStream by lazy { DataOutputStream(connection.outputStream) }

    /**
     * Adds one file part named [fieldName] holding all of [stream] (closed afterwards), typed
     * [contentType] or application/octet-stream; [gzipped] marks the data as gzip-encoded.
     */
    fun addFilePart(fieldName: String?, fileName: String, stream: InputStream, contentType: String?, gzipped: Boolean) {
        output.writeBytes("--$boundary\r\n")
        output.writeBytes("Content-Disposition: form-data; name=\"${fieldName ?: "file"}\"; filename=\"$fileName\"\r\n")
        output.writeBytes("Content-Type: ${contentType ?: "application/octet-stream"}\r\n")
        if (gzipped) {
            output.writeBytes("Content-Encoding: gzip\r\n")
        }
        output.writeBytes("\r\n")
        stream.use { it.copyTo(output) }
        output.writeBytes("\r\n")
    }

    /** Ends the body and sends it; the connection stays open for its answer until [disconnect]. */
    fun execute(): HttpURLConnection {
        output.writeBytes("--$boundary--\r\n")
        output.flush()
        output.close()
        val status = connection.responseCode
        if (status !in 200..299) {
            throw IOException("Upload failed: HTTP $status")
        }
        return connection
    }

    fun disconnect() {
        connection.disconnect()
    }
}
