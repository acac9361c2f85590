package app.library;

import app.di3.AppContext;

/**
 * Every error goes to the crash reporter and then to timber.log.Timber.Forest. A non-Throwable argument throws
 * ClassCastException.
 */
public final class ErrorReportConsumer implements io.reactivex.functions.Consumer {

    @Override
    public void accept(Object o) {
        Throwable t = (Throwable)o;
        AppContext.getInstance().crashReporter.report(t);
        timber.log.Timber.e(t);
    }
}
