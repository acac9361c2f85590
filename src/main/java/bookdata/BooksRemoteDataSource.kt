/*
 * Reads the books catalog from the books service. fetchTiles posts a search body holding only the
 * filters it is given, and fetchNextPage asks for a later page by GET with the token of an earlier
 * one; both turn the JSON answer into a BooksPage through toPage, which uses Mapper for the books
 * and the token, then reads title, entitlement and facets itself. getNewspaper and
 * fetchActiveSubscription fetch one book each and parse it directly with gson. Every request goes
 * to the current service at baseUrl.
 */
package bookdata

import app.books.catalog.BookCollectionType
import app.books.catalog.BookResult
import app.books.catalog.ServerUrls
import app.books.model.BooksPage
import books.Book
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * The book catalog on the books service: pages of books ("v1/books/search"), single books and the
 * book a subscription gives. Answers are parsed with [gson].
 */
class BooksRemoteDataSource(val serviceManager: ServiceManager, val gson: Gson) {

    /** Parses a search answer: its "items" (and those of its "groups") and its "nextPage" token. */
    class Mapper(private val dataSource: BooksRemoteDataSource) : io.reactivex.functions.Function<JsonElement, BookResult> {
        override fun apply(json: JsonElement): BookResult {
            val books = ArrayList<Book>()
            var next: String? = null
            // An object answer gives its top-level "items" first, then each group's items in group
            // order: three items plus two groups of two make seven books. An array answer is the
            // list itself; any other JSON gives no books and no token.
            if (json.isJsonObject) {
                val obj = json.asJsonObject
                books += dataSource.parseBooks(obj.get("items"))
                obj.get("groups")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { group ->
                    if (group.isJsonObject) books += dataSource.parseBooks(group.asJsonObject.get("items"))
                }
                // A missing or JSON-null "nextPage" is not a primitive, so the token stays null
                // and the caller sees no further page.
                next = obj.get("nextPage")?.takeIf { it.isJsonPrimitive }?.asString
            } else if (json.isJsonArray) {
                books += dataSource.parseBooks(json)
            }
            return BookResult(books, next)
        }
    }

    /**
     * A missing member or anything but an array yields an empty list, as does a null result from
     * gson.
     */
    fun parseBooks(items: JsonElement?): List<Book> =
        if (items != null && items.isJsonArray) gson.fromJson(items, BookListTypeToken().type) ?: emptyList() else emptyList()

    private fun toPage(json: JsonElement): BooksPage {
        val result = Mapper(this).apply(json)
        // These three are read only from an object answer; an array answer gives a page whose
        // title, entitlement and facets are null.
        val title = if (json.isJsonObject) json.asJsonObject.get("title")?.takeIf { it.isJsonPrimitive }?.asString else null
        val entitlement = if (json.isJsonObject) json.asJsonObject.get("entitlement")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, BooksPage.Entitlement::class.java) } else null
        val facets = if (json.isJsonObject) json.asJsonObject.get("facets")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, BooksPage.Facets::class.java) } else null
        return BooksPage(title, result.books, result.nextPage, entitlement, facets)
    }

    /** One page of books matching the query and the given filters; a null filter is not sent. */
    @JvmOverloads
    fun fetchTiles(
        page: Int,
        query: String = "",
        categoryIds: List<Int>? = null,
        startYears: List<Int>? = null,
        endYears: List<Int>? = null,
        identifiers: List<String>? = null,
        regions: List<Pair<String, String>>? = null,
        collectionTypes: List<BookCollectionType>? = null,
    ): Single<BooksPage> {
        val request = ApiRequest(serviceManager.currentService, baseUrl(), "v1/books/search")
        val body = JsonObject()
        // The page number is always sent; the query only when non-empty, so the default "" sends
        // none.
        body.addProperty("page", page)
        if (query.isNotEmpty()) body.addProperty("query", query)
        categoryIds?.let { body.add("categoryIds", gson.toJsonTree(it)) }
        startYears?.let { body.add("startYears", gson.toJsonTree(it)) }
        endYears?.let { body.add("endYears", gson.toJsonTree(it)) }
        identifiers?.let { body.add("identifiers", gson.toJsonTree(it)) }
        // Each pair becomes one object: a list holding the pair ("5", "CA") is sent as
        // [{"regionId":"5","country":"CA"}].
        regions?.let { list ->
            val array = JsonArray()
            list.forEach { (regionId, country) ->
                array.add(JsonObject().apply {
                    addProperty("regionId", regionId)
                    addProperty("country", country)
                })
            }
            body.add("regions", array)
        }
        // Collection types are sent by their enum constant names, not their ordinals.
        collectionTypes?.let { list -> body.add("collectionTypes", gson.toJsonTree(list.map { it.name })) }
        request.body = body.toString()
        // A parse exception thrown inside toPage reaches the subscriber as an error of the Single.
        return request.post().map { toPage(it) }
    }

    /** The page that the token of an earlier page names. */
    fun fetchNextPage(page: Int, nextPage: String): Single<BooksPage> {
        val request = ApiRequest(serviceManager.currentService, baseUrl(), "v1/books/search")
        // Both values travel as query parameters of a GET; none of the filters fetchTiles accepts
        // are added here.
        request.addQueryParameter("page", page.toString())
        request.addQueryParameter("next", nextPage)
        return request.get().map { toPage(it) }
    }

    fun getNewspaper(bookId: String): Single<Book> =
        ApiRequest(serviceManager.currentService, baseUrl(), "v1/books/$bookId").get()
            .map { gson.fromJson(it, Book::class.java) }

    /** The book that the active subscription gives. */
    fun fetchActiveSubscription(subscriptionId: String?): Single<Book> =
        ApiRequest(serviceManager.currentService, baseUrl(), "v1/subscriptions/$subscriptionId/book").get()
            .map { gson.fromJson(it, Book::class.java) }

    companion object {
        @JvmStatic
        fun baseUrl(): String = ServerUrls.BOOKS.value

        /**
         * Another name for baseUrl; with JvmStatic both are static methods to Java callers.
         */
        @JvmStatic
        fun getBaseUrl(): String = baseUrl()
    }
}
