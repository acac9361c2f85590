package app.articles2

/** A country the catalog offers publications from: its ISO code, name and how many it holds. */
data class ContentInfo(val isoCode: String, val name: String, val count: Int)
