package app.events

/** Posted on the event bus about a view of the feed; the feed's page-set cards observe it. */
class ViewEvent
