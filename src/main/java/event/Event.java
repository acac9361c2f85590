package event;

/**
 * Holds no state; toString always renders both type and payload as null.
 */
public final class Event<T> {

  @Override
  public final String toString() {
    return "Event{" +
        "type: " + null +
        ", " +
        "payload: " + null +
        "}";
  }
}
