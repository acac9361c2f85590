/*
 * Declares a read-only List with a covariant element type, and a private view class that exposes
 * an index range of a source ReadOnlyList.
 */
package app.collect.readonly

interface ReadOnlyList<out E> : List<E> {
    // View over a range of the source list; elements are read from the source with an offset.
    private class SubList<E>(
        private val source: ReadOnlyList<E>,
        private val fromIndex: Int,
        toIndex: Int
    ) : kotlin.collections.AbstractList<E>(), ReadOnlyList<E> {
        /**
         * The size is fixed at construction; for a range from 3 to 7 it is 4, and an equal
         * fromIndex and toIndex give an empty view.
         */
        override val size: Int = toIndex - fromIndex

        init {
            // This runs after size is set and rejects a range that falls outside the source or is
            // reversed.
            if (fromIndex < 0 || toIndex > source.size || fromIndex > toIndex) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: ${source.size}")
        }

        override fun get(index: Int): E {
            if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
            // With fromIndex 3, index 0 reads source[3] and index 3 reads source[6].
            val i = fromIndex + index
            return source[i]
        }

        override fun subList(fromIndex: Int, toIndex: Int): List<E> {
            if (fromIndex < 0 || toIndex > size || fromIndex > toIndex) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            // Nested views offset from this view's start and read the source directly: range 1 to
            // 3 of a 3-to-7 view becomes 4 to 6.
            return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
