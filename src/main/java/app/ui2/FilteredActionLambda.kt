/*
 * When the filter accepts the incoming Resource, this runs the action on it and then posts the
 * holder's event to the bus.
 */
package app.ui2

import app.account.AffiliationHolder
import app.account.Resource
import bus.EventBus
import events.CardClickEvent

class FilteredActionLambda(
    private val filter: (Resource<Any>) -> Boolean,
    private val action: (Resource<Any>) -> Unit,
    private val handler: EventBus,
    private val eventHolder: AffiliationHolder<CardClickEvent>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null value throws NullPointerException here.
        val resource = (value as Resource<Any>?)!!
        if (filter(resource)) {
            action(resource)
            handler.post(eventHolder.value)
        }
    }
}
