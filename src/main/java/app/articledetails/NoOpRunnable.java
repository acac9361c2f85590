/*
 * RxJava Action whose run reads a static constant and has no other effect.
 */
package app.articledetails;

public final class NoOpRunnable implements io.reactivex.functions.Action {
    @Override // io.reactivex.functions.Action
    public final void run() {
        int i = SmartPopupWindow.DEFAULT_FLAGS;
    }
}
