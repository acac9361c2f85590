/*
 * Models the rows a search suggestion list can show. NamedItem subclasses carry a text label for
 * history, trending and story entries. SpecialItem singletons mark the loading, empty and error
 * states. Because the class is sealed, a when over these subclasses can be exhaustive.
 */
package app.articles2

import com.google.gson.JsonObject

sealed class SearchSuggestion {
    /**
     * label returns the name, so both name and label hold the same text.
     */
    class HistoryItem(open val name: String) : NamedItem(name) {
        override val label: String
            get() = name

        override fun toString(): String {
            return "HistoryItem(name=$name)"
        }

        /**
         * Equality uses the name only and requires the same class. A HistoryItem and a
         * TrendingItem with equal names are therefore never equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HistoryItem) return false

            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }
    }

    class TrendingItem(val name: String) : NamedItem(name) {

        override val label: String
            get() = name

        /**
         * Gson's get returns null for a missing name member, so asString then throws
         * NullPointerException.
         */
        constructor(jsonData: JsonObject) : this(jsonData["name"].asString)


        override fun toString(): String {
            return "TrendingItem(name=$name)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrendingItem) return false

            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }
    }

    class StorySuggestionItem(val name: String) : NamedItem(name) {
        override val label: String
            get() = name

        override fun toString(): String {
            return "StorySuggestionItem(name=$name)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StorySuggestionItem) return false

            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }
    }

    /**
     * LoadingItem, EmptyItem and ErrorItem are objects, so each is a single instance compared by
     * identity.
     */
    open class SpecialItem : SearchSuggestion()
    open class NamedItem(open val label: String) : SearchSuggestion()
    object LoadingItem : SpecialItem()
    object EmptyItem : SpecialItem()
    object ErrorItem : SpecialItem()

}
