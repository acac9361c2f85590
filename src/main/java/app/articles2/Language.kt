package app.articles2

/** A language the catalog offers publications in, with how many it holds. */
data class Language(val name: String, val count: Int)
