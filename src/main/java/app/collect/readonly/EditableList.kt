package app.collect.readonly

import u0.b_2
import u0.f_2

/**
 * List whose modifying operations return the resulting list.
 */
interface EditableList<E> : ReadOnlyList<E> {
    /**
     * Edits are meant to be chained, each using the list returned by the previous call.
     */
    fun add(element: E): EditableList<E>

    fun add(index: Int, element: E): EditableList<E>

    fun addAll(elements: Collection<E>): EditableList<E>

    fun removeIf(fn: b_2.a): EditableList<E>

    fun remove(element: E): EditableList<E>

    fun removeAll(elements: Collection<E>): EditableList<E>
    fun removeAt(index: Int): EditableList<E>
    fun set(index: Int, element: E): EditableList<E>
    fun build(): f_2<E>
}
