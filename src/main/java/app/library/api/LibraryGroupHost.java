/*
 * Contract for a host that can refresh itself and supply the My Library group item.
 */
package app.library.api;

import app.bookopen.ItemHolder;

public interface LibraryGroupHost {
	public void refresh();

	public ItemHolder getMyLibraryGroupItem();
}
