package app.articles2

/**
 * The night edition: articles the server prepares for reading offline, each with the address of
 * its stored copy. An update carries the whole current list.
 */
object NightEditions {

    data class NightEditionArticle(val id: String, val url: String)

    class NightEditionUpdate(val articles: List<NightEditionArticle>)
}
