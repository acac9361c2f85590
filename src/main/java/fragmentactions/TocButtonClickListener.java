/*
 * Opens the issue's table of contents as a dropdown under the tapped button. The popup's issue
 * model and its section listener are both built from the view model's library item, so a picked
 * section scrolls the feed within that same issue.
 */
package fragmentactions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

import app.library.MyLibraryItem;
import app.toc.TocPopupWindow;
import issues.IssueModel;

/**
 * The text view's contents button: opens the issue's table of contents; a picked section scrolls
 * the feed to it.
 */
public final class TocButtonClickListener implements View.OnClickListener {

	@NonNull
	public final TextViewFeedFragment fragment;

	public TocButtonClickListener(@NonNull TextViewFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Read once, so the listener and the issue model refer to the same item.
		MyLibraryItem item = fragment.getViewModel().libraryItem;
		TocPopupWindow popup = new TocPopupWindow(new ContextThemeWrapper(v.getContext(), R.style.Theme_Pressreader_Base_DayNight),
			new TextViewFeedFragment.PageSelectionListener(item, fragment));
		popup.bindIssue(new IssueModel(item));
		popup.showAsDropDown(v);
	}
}
