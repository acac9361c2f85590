package app.articlepreview;

import app.events.ViewEvent;
import io.reactivex.functions.Consumer;

/**
 * Sink for the per-bind event subscription in NewspaperViewHolder; every event is dropped.
 */
@SuppressWarnings("MethodMayBeStatic")
public final class EventIgnoringConsumer implements Consumer<ViewEvent> {
    @Override
    public void accept(ViewEvent event) {
        // Events are received but not acted upon.
    }
}
