/*
 * PopupWindow subclass that only passes the context to its superclass. PopupContent gives every
 * content object the same title string resource, and EmptyContent is one shared instance with
 * nothing added.
 */
package app.ui;

import android.content.Context;
import android.widget.PopupWindow;

import com.evsanor.bp.android.R;

public final class SimplePopup extends PopupWindow {
	public SimplePopup(Context context) {
		super(context);
	}

	public abstract static class PopupContent {
		public final int titleResId;

		public PopupContent() {
			this.titleResId = R.string.book_reader_purchase_popup_content;
		}

		public static final class EmptyContent extends PopupContent {
			public static final PopupContent.EmptyContent INSTANCE = new PopupContent.EmptyContent();
		}
	}
}
