/*
 * Holds one process-wide atomic boolean, starting as false, reachable through a static field.
 */
package app.gallery;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {
    public static final AtomicBoolean flag = new AtomicBoolean(false);
}
