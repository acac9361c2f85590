package app.ui;

/**
 * Callbacks of the app's popup menus.
 */
public final class Listener {

    private Listener() {
    }

    /** Told the position of the entry picked in a choice menu. */
    public interface ChoiceListener {
        void onChoice(int which);
    }
}
