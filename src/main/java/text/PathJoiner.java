package text;

/**
 * Joins the pieces of a request path in order, without separators of its own.
 */
public final class PathJoiner {

    private PathJoiner() {
    }

    /** "a/", "b", "/", "c" give "a/b/c"; a null piece adds "null", as string concatenation does. */
    public static String join(String... pieces) {
        StringBuilder sb = new StringBuilder();
        for (String piece : pieces) {
            sb.append(piece);
        }
        return sb.toString();
    }
}
