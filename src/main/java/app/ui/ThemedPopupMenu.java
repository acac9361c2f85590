/*
 * ListPopupWindow that can cap its height to its first maxItems rows, and that logs rather than
 * throws any error from show or dismiss. create builds one in the app's base day-night theme:
 * modal, at most 320dp or the display width wide, and raised by an action bar height. It gets an
 * e-ink background when that mode is on. setAdapter keeps its own adapter reference so the height
 * cap can measure rows at each show.
 */
package app.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.evsanor.bp.android.R;

import app.di3.AppContext;
import display.DensityUtils;

public final class ThemedPopupMenu extends androidx.appcompat.widget.ListPopupWindow {
	@Override
	public final void show() {
		// The cap is worked out again before every show, so a changed adapter or maxItems takes
		// effect on the next showing.
		limitHeight();
		try {
			super.show();
		} catch (Throwable e) {
			timber.log.Timber.e(e);
		}

	}

	@Override
	public final void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable e) {
			timber.log.Timber.e(e);
		}

	}

	public ThemedPopupMenu(Context context) {
		super(context);
		this.context = context;
	}

	private final Context context;
	private ListAdapter adapter;
	/** At most this many rows show; the others scroll. 0 shows every row. */
	private int maxItems;

	public int getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter is kept here because limitHeight needs it to measure rows.
		this.adapter = adapter;
	}

	/** With more rows than maxItems, the popup is as high as its first maxItems rows. */
	private void limitHeight() {
		// Example: maxItems 5 with 8 rows sums the heights of rows 0 to 4. With 5 rows or fewer,
		// no adapter, or maxItems 0, the height already set stays.
		if (maxItems <= 0 || adapter == null || adapter.getCount() <= maxItems) {
			return;
		}
		int width = getWidth();
		// Without a positive width, rows are measured at their natural width.
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// A throwaway FrameLayout serves as the parent for getView, so rows can inflate with
		// layout params without joining any visible hierarchy.
		FrameLayout parent = new FrameLayout(context);
		int height = 0;
		for (int i = 0; i < maxItems; i++) {
			// A null convertView asks the adapter for a new row each time, so no displayed row is
			// reused for measuring.
			View row = adapter.getView(i, null, parent);
			row.measure(widthSpec, heightSpec);
			height += row.getMeasuredHeight();
		}
		setHeight(height);
	}

	public static ThemedPopupMenu create(Context context) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight);
		ThemedPopupMenu popup = new ThemedPopupMenu(wrapper);
		AppContext appContext = AppContext.getInstance();
		popup.setModal(true);
		// The width is the smaller of the display width and dpToPx(320); a display narrower than
		// that pixel value gets its full width.
		popup.setContentWidth(Math.min(((WindowManager) appContext.context.getSystemService("window")).getDefaultDisplay().getWidth(), DensityUtils.dpToPx(320)));
		// The negative offset raises the popup by the default action bar height.
		popup.setVerticalOffset(-AppContext.getInstance().context.getResources()
				.getDimensionPixelSize(com.facebook.login.R.dimen.abc_action_bar_default_height_material));
		// Only e-ink mode changes the background; otherwise the theme's default stays.
		if (appContext.getSettings().isEinkModeEnabled()) {
			popup.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(appContext.context, R.drawable.menu_list_bg_eink));
		}

		return popup;
	}
}
