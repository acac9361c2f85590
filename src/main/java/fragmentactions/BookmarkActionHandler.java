/*
 * Holds a bookmarks fragment, a Service and a title as an ActionsDialog listener; it declares no
 * methods of its own and only stores these three values.
 */
package fragmentactions;

import actions.ActionsDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.flow.BookmarksFragment;

public final class BookmarkActionHandler implements ActionsDialog.Listener {

	public final BookmarksFragment fragment;
	public final Service service;
	public final String title;

	public BookmarkActionHandler(BookmarksFragment fragment, Service service, String title)
	{
		this.fragment = fragment;
		this.service = service;
		this.title = title;
	}

}
