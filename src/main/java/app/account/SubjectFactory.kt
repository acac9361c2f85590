package app.account

import rx.subjects.BehaviorSubject

object SubjectFactory {

    /**
     * The string is ignored, and each call returns a new subject.
     */
    @JvmStatic
    fun <T> createSubject(s: String): BehaviorSubject<T> = BehaviorSubject()
}
