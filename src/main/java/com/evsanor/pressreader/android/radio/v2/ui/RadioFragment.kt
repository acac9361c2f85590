package com.evsanor.pressreader.android.radio.v2.ui

import com.evsanor.pressreader.android.fragment.BaseFragment
import io.reactivex.subjects.PublishSubject

/**
 * The radio screen (created by the fragment factory with its arguments). Its user actions are
 * published on [actions], in the order they are dispatched, for the screen's view model to follow.
 */
class RadioFragment : BaseFragment() {

    val actions: PublishSubject<RadioAction> = PublishSubject.create()

    fun dispatch(action: RadioAction) {
        actions.onNext(action)
    }
}
