package app.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.evsanor.bp.android.R;

import app.di3.AppContext;
import display.DensityUtils;

public final class ThemedPopupMenu extends androidx.appcompat.widget.ListPopupWindow {
	@Override
	public final void show() {
		// Errors from the base call are logged and swallowed, not thrown.
		try {
			super.show();
		} catch (Throwable e) {
			timber.log.Timber.e(e);
		}

	}

	@Override
	public final void dismiss() {
		try {
			// Dismiss errors are logged and swallowed, so closing never throws from here.
			super.dismiss();
		} catch (Throwable e) {
			timber.log.Timber.e(e);
		}

	}

	public ThemedPopupMenu(Context context) {
		super(context);
	}

	public static ThemedPopupMenu create(Context context) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight);
		ThemedPopupMenu popup = new ThemedPopupMenu(wrapper);
		AppContext appContext = AppContext.getInstance();
		popup.setModal(true);
		// Uses the smaller of the display width and dpToPx(320). For example, a 720 px display and
		// a 960 px value give 720.
		popup.setContentWidth(Math.min(((WindowManager) appContext.context.getSystemService("window")).getDefaultDisplay().getWidth(), DensityUtils.dpToPx(320)));
		popup.setVerticalOffset(-AppContext.getInstance().context.getResources()
				.getDimensionPixelSize(com.facebook.login.R.dimen.abc_action_bar_default_height_material));
		// E-ink screens get their own background drawable.
		if (appContext.getSettings().isEink()) {
			popup.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(appContext.context, R.drawable.menu_list_bg_eink));
		}

		return popup;
	}
}
