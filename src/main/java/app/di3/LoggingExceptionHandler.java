/*
 * Logs each uncaught exception through Timber, puts the wrapped default handler back, then passes
 * the exception to the thread's group.
 */
package app.di3;

import java.util.Objects;

public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public LoggingExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // Once this runs, later uncaught exceptions on any thread go straight to the wrapped
        // handler instead of this one.
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);

        // Log the uncaught exception
        timber.log.Timber.Forest.e(exception, "UncaughtException", new Object[0]);

        // Handle the exception with thread group's handler
        ThreadGroup group;
        try {
            group = thread.getThreadGroup();
            // A terminated thread has a null group, so this throws and the catch below logs it.
            Objects.requireNonNull(group);
            group.uncaughtException(thread, exception);
        } catch (Exception e) {
            // Log failures of the thread group's handler
             timber.log.Timber.Forest.e(e, "UncaughtException", new Object[0]);
        }
    }
}
