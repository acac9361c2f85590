package app.events;

import java.util.Calendar;

/**
 * Dates of the start screen's banner rotation.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The next rotation date: the start of tomorrow, local time, in epoch milliseconds.
     */
    public static long nextRotationDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
