package events

/**
 * Posted on bus.EventBus when pages of the open issue changed, e.g. finished downloading: the
 * reader (NewspaperView) refreshes its page sliders and redraws the pages.
 */
class PageEvent
