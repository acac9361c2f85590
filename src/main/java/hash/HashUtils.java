package hash;

/**
 * The end of a background refresh whose result was already handled on the way (stored in a
 * cache): the value that reaches the subscriber needs nothing more.
 */
public final class HashUtils implements io.reactivex.functions.Consumer {

    @Override
    public void accept(Object obj) {
        // The refresh's work is done before its value arrives here.
    }
}
