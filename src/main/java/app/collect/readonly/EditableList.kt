/*
 * Declares a list type that extends ReadOnlyList with add, remove and set operations that each
 * return an EditableList, plus build, which yields a PersistentList.Builder.
 */
package app.collect.readonly

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList

/**
 * List whose modifying operations return the resulting list.
 */
interface EditableList<E> : ReadOnlyList<E> {
    /**
     * E is invariant here, unlike ReadOnlyList's out E, because E appears as a parameter type.
     */
    fun add(element: E): EditableList<E>

    fun add(index: Int, element: E): EditableList<E>

    fun addAll(elements: Collection<E>): EditableList<E>

    fun removeIf(fn: (E) -> Boolean): EditableList<E>

    fun remove(element: E): EditableList<E>

    fun removeAll(elements: Collection<E>): EditableList<E>
    fun removeAt(index: Int): EditableList<E>
    fun set(index: Int, element: E): EditableList<E>
    fun build(): PersistentList.Builder<E>
}
