package app.bookopen;

/**
 * Logs a throwable under the "MyLibraryController" tag; nothing is rethrown.
 */
public final class LogErrorConsumer implements xu.e_2 {
    @Override
    public final void accept(Object result) {
        Throwable error = (Throwable) result;
        i10.a_2.a.n("MyLibraryController");
        i10.a_2.a.d(error);
    }
}
