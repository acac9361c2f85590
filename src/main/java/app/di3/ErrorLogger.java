/*
 * Logs each Throwable it receives through Timber at error level, tagged "RX Exception".
 */
package app.di3;

public final class ErrorLogger implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(final Object object) {
        Throwable throwable = (Throwable) object;
        timber.log.Timber.Forest.e(throwable, "RX Exception", new Object[0]);
    }
}
