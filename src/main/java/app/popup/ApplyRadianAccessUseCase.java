package app.popup;

/** Runs one JavaScript command in the popup's page, on the UI thread. */
public final class ApplyRadianAccessUseCase implements Runnable {
    public final PopupDialog popup;
    public final String jsCommand;

    public ApplyRadianAccessUseCase(PopupDialog popup, String jsCommand) {
        this.popup = popup;
        this.jsCommand = jsCommand;
    }

    @Override
    public void run() {
        if (popup.activity.isFinishing()) {
            return;
        }
        popup.webView.evaluateJavascript(jsCommand, null);
    }
}
