package text;

/**
 * Ends the text of a data class's toString: the last field's value, then the closing character.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    /** Appends value and end to sb, e.g. "A(x=" with 3 and ')' gives "A(x=3)". */
    public static String finish(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }
}
