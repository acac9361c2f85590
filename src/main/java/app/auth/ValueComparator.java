/*
 * Orders map entries by their String values ignoring case, so Alpha comes before beta; a value of
 * any other type throws ClassCastException.
 */
package app.auth;

import java.util.Comparator;
import java.util.Map;

public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((String)((Map.Entry)first).getValue()).compareToIgnoreCase((String)((Map.Entry)second).getValue());
    }
}
