/*
 * Contract for a sort order with a type, a count and apply, which takes a LinkedList and returns a
 * boolean.
 */
package app.sorting.api;

import java.util.LinkedList;

public interface SortOrder {
	public int getType();

	public boolean apply(LinkedList chainList);

	public int count();
}
