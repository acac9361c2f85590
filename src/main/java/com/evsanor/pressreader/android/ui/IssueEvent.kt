package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * One-off events of [IssuePresenter] for the order screen, apart from its state.
 */
sealed interface IssueEvent {
    /** Another issue (or a supplement of it) is selected. */
    data class Selected(val publication: Publication2?) : IssueEvent

    /** The selection was replaced: what the screen shows of the old one goes. */
    data object Reset : IssueEvent

    /** The user asked for the order the order button was labelled with ([tag]). */
    data class Order(val tag: String) : IssueEvent
}
