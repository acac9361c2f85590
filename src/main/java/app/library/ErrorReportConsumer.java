package app.library;

import app.di3.AppContext;

/**
 * Every error goes to the crash reporter and then to i10.a_2.a. A non-Throwable argument throws
 * ClassCastException.
 */
public final class ErrorReportConsumer implements xu.e_2 {

    @Override
    public void accept(Object o) {
        Throwable t = (Throwable)o;
        AppContext.getInstance().crashReporter.report(t);
        i10.a_2.a(t);
    }
}
