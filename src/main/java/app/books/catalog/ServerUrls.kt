package app.books.catalog

import com.evsanor.pressreader.android.core.net.ApiRequest

/**
 * The addresses of the book services: the catalog, purchases, licenses, the user's library and
 * the content licenses. They are all served by the content server this app is set up for
 * ([ApiRequest.serverUrl]: the app.server.url system property, http://localhost:8080 unless set).
 */
enum class ServerUrls {
    BOOKS,
    PURCHASE,
    LICENSE,
    MY_LIBRARY,
    CONTENT_LICENSE;

    val value: String
        get() = ApiRequest.serverUrl
}
