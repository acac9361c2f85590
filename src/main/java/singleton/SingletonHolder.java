/*
 * Exposes a public, mutable static INSTANCE that starts as null; nothing in this class assigns it.
 */
package singleton;

public final class SingletonHolder {
    static public SingletonHolder INSTANCE = null;
}
