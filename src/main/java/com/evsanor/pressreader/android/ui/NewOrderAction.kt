package com.evsanor.pressreader.android.ui

import mvi.ViewEvent

/**
 * What the user did on the order screen; [IssuePresenter.onAction] handles each.
 */
sealed interface NewOrderAction : ViewEvent {
    /** Load the issue list and the access state again. */
    data object Reload : NewOrderAction

    /** The subscribe switch changed. */
    data class AccessChanged(val checked: Boolean) : NewOrderAction

    /** The print edition (include supplements) switch changed. */
    data class PrintChanged(val checked: Boolean) : NewOrderAction

    /** The order button was pressed; [tag] is the action the button was labelled for. */
    data class TagSelected(val tag: String) : NewOrderAction

    /** Something the screen shows changed: the state is worked out again. */
    data class UpdateState(val force: Boolean) : NewOrderAction

    /** A screen opened from here (payment, sign-in) has returned. */
    data object ActivityResult : NewOrderAction

    /** An open or download started from here has finished. */
    data object ActionCompleted : NewOrderAction

    /** A dialog of the order screen was dismissed: the state is worked out again. */
    data object Dismiss : NewOrderAction
}
