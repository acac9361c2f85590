/*
 * Only console messages are handled here; every other WebChromeClient callback keeps its default.
 */
package app.popup;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import logging.Logger;

/** The popup page's console goes to the app's log. */
public final class PopupChromeClient extends WebChromeClient {
    public final Activity activity;

    public PopupChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.Root tree = Logger.tree;
        tree.tag(PopupDialog.class.getSimpleName());
        tree.debug(consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        // Each message gets the popup's tag plus its source and line, and returning true marks it
        // handled, so WebView does not also log it by default.
        return true;
    }
}
