/*
 * Base class for list rows that pair a kind code with a value and expose a string key. Both equals
 * and hashCode are final and use only kind and value, so subclasses cannot change how rows
 * compare.
 */
package app.items

import com.evsanor.pressreader.android.core.catalog.Publication2

abstract class ListItem<T>(@JvmField val kind: Int, @JvmField val value: T) {
    abstract val key: String

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps rows of different subclasses unequal even when their
        // kind and value match.
        if (javaClass != other?.javaClass) return false

        other as ListItem<*>

        if (kind != other.kind) return false
        if (value != other.value) return false

        return true
    }

    final override fun hashCode(): Int {
        var result = kind
        // Example: a TextItem has kind 2, so its hash is 62 plus the text's hash. A null value
        // adds 0.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }


    // Kind 2 marks a plain text row.
    class TextItem(text: String) : ListItem<String>(2, text) {
        override val key: String
            get() = value
    }

    // Kind 1 marks a newspaper row, keyed by its cid.
    class NewspaperItem(newspaper: Publication2) : ListItem<Publication2>(1, newspaper) {
        override val key: String
            get() = value.cid
    }
}
