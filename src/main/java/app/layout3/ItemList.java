/*
 * Mutable holder for one raw ArrayList of items, null until assigned.
 */
package app.layout3;

import java.util.ArrayList;

public final class ItemList {
	public ArrayList items;
}
