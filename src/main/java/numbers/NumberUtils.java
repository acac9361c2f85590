package numbers;

/** Lenient number parsing. */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The decimal integer in [value], or [defaultValue] when it is null or not a number. */
    public static int toInt(int defaultValue, String value) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
