package app.gallery;

/** Logs a failed load of the radio; the reader goes on without it. */
public final class RadioErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        timber.log.Timber.Forest.tag("Radio").d(th);
    }
}
