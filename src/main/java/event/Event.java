package event;

import app.library.MyLibraryItem;

/**
 * A change in the download of a library item: type is the state flag that changed (-1 for an
 * activation, 128 for a completed download), payload carries what the change is about, such as a
 * downloaded page range or the error. toString always renders both type and payload as null.
 */
public final class Event<T> {

  public final MyLibraryItem item;

  public final int type;

  public final T payload;

  /**
   * Set when the change should be shown with an animation.
   */
  public boolean animated;

  public Event(MyLibraryItem item, int type, T payload) {
    this.item = item;
    this.type = type;
    this.payload = payload;
  }

  public final int getStatus() {
    return type;
  }

  public final int getEventType() {
    return type;
  }

  /**
   * The payload when it is an error, otherwise null.
   */
  public final Throwable getError() {
    return payload instanceof Throwable ? (Throwable) payload : null;
  }

  @Override
  public final String toString() {
    return "Event{" +
        "type: " + null +
        ", " +
        "payload: " + null +
        "}";
  }
}
