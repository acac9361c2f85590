/*
 * RxJava error consumer that logs the received Throwable at debug level under the
 * MyLibraryController tag.
 */
package app.bookopen;

public final class LogErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object result) {
        Throwable error = (Throwable) result;
        timber.log.Timber.Forest.tag("MyLibraryController");
        timber.log.Timber.Forest.d(error);
    }
}
