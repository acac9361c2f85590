package format;

/**
 * Ends the text of a data class's toString: the last field's value, then the closing character.
 */
public final class BooleanToStringHelper {

    private BooleanToStringHelper() {
    }

    /** Appends value and end to sb, e.g. "A(x=" with true and ')' gives "A(x=true)". */
    public static String finish(StringBuilder sb, boolean value, char end) {
        return sb.append(value).append(end).toString();
    }
}
