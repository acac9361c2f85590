package helpers;

import app.bookopen.NewspaperActionController;

/**
 * Holds the order screen's issue controller while the screen is resumed: set on resume, released
 * and cleared on pause, so the open and download paths find none in between.
 */
public final class ControllerHolder {
    private NewspaperActionController controller;

    public NewspaperActionController getController() {
        return controller;
    }

    public void setController(NewspaperActionController controller) {
        this.controller = controller;
    }
}
