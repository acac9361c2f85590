/*
 * Implements BookService over the books API, keeping the API and a fixed-pattern date formatter as
 * its only properties.
 */
package app.books.catalog

import app.account.ServiceReachability
import app.config.ServiceSettings
import storage.BookStorage as BooksApi
import com.evsanor.pressreader.android.core.ServiceManager
import java.text.SimpleDateFormat
import java.util.Locale

internal class ApiBookService(
    config: ServiceSettings,
    private val api: BooksApi,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability
) : BookService {
    /**
     * T and Z are quoted literals, so Z prints as a letter rather than a zone offset; Locale.US
     * keeps digits ASCII.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
}
