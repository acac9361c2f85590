/*
 * A HashSet of Integer under its own class name, adding no behaviour.
 */
package app.ui;

import java.util.HashSet;

public final class IntegerSet extends HashSet<Integer> {
}
