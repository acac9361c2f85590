package app.articlepreview;

import app.events.ViewEvent;
import app.util.rx.Consumer2;

/**
 * Sink for the per-bind event subscription in NewspaperViewHolder; every event is dropped.
 */
@SuppressWarnings("MethodMayBeStatic")
public final class EventIgnoringConsumer implements Consumer2<ViewEvent> {
    @Override
    public void accept(ViewEvent event) {
        // Events are received but not acted upon.
    }
}
