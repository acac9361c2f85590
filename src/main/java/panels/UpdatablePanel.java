package panels;

/** A panel that brings its content up to date on request (see DialogActionHandler). */
public interface UpdatablePanel {
    void update();
}
