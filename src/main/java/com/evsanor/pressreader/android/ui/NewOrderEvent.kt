package com.evsanor.pressreader.android.ui

/**
 * Requests the order screen's own controls make to the screen (see NewOrderFragment.handleRequest).
 */
sealed class NewOrderEvent {
    /** The toolbar's navigation button was pressed: the order screen closes. */
    class NewOrderRequest : NewOrderEvent()
}
