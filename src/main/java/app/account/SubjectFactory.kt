/*
 * Creates a new empty BehaviorSubject for any element type.
 */
package app.account

import io.reactivex.subjects.BehaviorSubject

object SubjectFactory {

    @JvmStatic
    fun <T> createSubject(s: String): BehaviorSubject<T> = BehaviorSubject.create()
}
