package app.articledetails;

public final class NoOpRunnable implements xu.a_2 {
    @Override // xu.a_2
    public final void run() {
        // Does nothing when run.
        int i = SmartPopupWindow.DEFAULT_FLAGS;
    }
}
