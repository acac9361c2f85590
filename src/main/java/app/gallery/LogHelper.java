package app.gallery;

import timber.log.Timber;

/** Starts a log line: the next message of the logger goes out under the tag. */
public final class LogHelper {
    private LogHelper() {
    }

    /** Sets the tag of the logger's next message and returns a builder holding the prefix. */
    public static StringBuilder tagged(Timber.Forest logger, String tag, String prefix) {
        logger.tag(tag);
        return new StringBuilder(prefix);
    }
}
