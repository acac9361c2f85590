/*
 * Logs the first string as a warning and returns a builder seeded with the second.
 */
package app.gallery;

import logging.Logger;

public final class LogUtil {
    public static StringBuilder logAndBuild(Logger.Channel channel, String str, String str2) {
        channel.warn(str);
        return new StringBuilder(str2);
    }
}
