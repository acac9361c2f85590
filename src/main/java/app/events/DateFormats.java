package app.events;

import app.xml.XmlNode;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The server's date format and the lenient number and flag parsers the XML and config readers
 * share. A missing or unparseable value gives the caller's default.
 */
public final class DateFormats {

    /**
     * Dates in server responses, e.g. "2018-05-01T00:00:00". SimpleDateFormat is not thread-safe,
     * so callers on other threads must not share it while parsing.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DEFAULT = dateFormat;
    public static final SimpleDateFormat DEFAULT_FORMAT = dateFormat;
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;

    private DateFormats() {
    }

    /**
     * The attribute key of node, or defValue when the node has no such attribute.
     */
    public static String optGetValue(XmlNode node, String key, String defValue) {
        String value = node.attribute(key);
        return value != null ? value : defValue;
    }

    /**
     * True for "1" and "true" (any case), false for anything else, including null.
     */
    public static boolean parseFlag(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int parseIntOrDefault(int radix, int defValue, String value) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A date limit given as a number of units, parsed like parseIntOrDefault.
     */
    public static int parseDate(int radix, int defValue, String value) {
        return parseIntOrDefault(radix, defValue, value);
    }

    public static int parseInt(int defValue, String value) {
        return parseIntOrDefault(10, defValue, value);
    }

    public static int parseIntOr(int defValue, String value) {
        return parseIntOrDefault(10, defValue, value);
    }
}
