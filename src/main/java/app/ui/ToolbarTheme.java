/*
 * Colors a toolbar, or the first Toolbar inside a container, with a background and a text-and-icon
 * color, then fills the article header with a masthead logo or a title. applyTheme casts this to
 * ArticleToolbarTheme and to ArticleDetailsView.HeaderToolbarTheme, so only a subclass that is
 * both can call it without a ClassCastException. The logo follows connectivity: online uses the
 * color masthead, offline the white one. animateTranslation slides a view while the tinted flag
 * marks the animation.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.Executor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.articledetails.ArticleDrawableTarget;
import app.articledetails.ArticleIconTargetSecondary;
import app.articledetails.ReadingSource;
import app.articletoolbar.ArticleToolbarTheme;
import app.di3.AppContext;
import app.layout2.Article;
import app.layout2.IssueInfo;
import app.network.ConnectivityUtils;
import display.DensityUtils;

public abstract class ToolbarTheme {
	public int backgroundColor;
	public int textColor;
	public ViewGroup container;
	/**
	 * True while an animateTranslation animation runs; ToolbarAnimatorListener sets and clears it.
	 */
	public boolean tinted;
	public View[] buttons;

	public abstract void applyColors(int backgroundColor, int textColor);

	/**
	 * Tints direct ImageButton children and the items of any ActionMenuView child with SRC_ATOP,
	 * which paints the color over visible pixels and keeps their transparency. Only direct
	 * children are visited; deeper views are untouched.
	 */
	public static void tintToolbar(Toolbar toolbar, int color) {
		for (int index = 0; index < toolbar.getChildCount(); ++index) {
			View child = toolbar.getChildAt(index);
			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			if (child instanceof ImageButton) {
				((ImageButton) child).setColorFilter(filter);
			}

			if (child instanceof ActionMenuView) {
				for (int menuIndex = 0; menuIndex < ((ActionMenuView) child).getChildCount(); ++menuIndex) {
					View menuChild = ((ActionMenuView) child).getChildAt(menuIndex);
					if (menuChild instanceof ActionMenuItemView) {
						for (int drawableIndex = 0; drawableIndex < ((ActionMenuItemView) menuChild).getCompoundDrawables().length; ++drawableIndex) {
							// Action item drawables are tinted on a later pass of the item's
							// message queue through TintTask; null slots are skipped. Other image
							// views in the menu are tinted at once.
							if (((ActionMenuItemView) menuChild).getCompoundDrawables()[drawableIndex] != null) {
								menuChild.post(new TintTask((ActionMenuItemView) menuChild, drawableIndex, filter));
							}
						}
					} else if (menuChild instanceof ImageView) {
						((ImageView) menuChild).setColorFilter(filter);
					}
				}
			}
		}
	}

	/**
	 * The move lasts 250 ms with an accelerating curve. The listener replaces any earlier one on
	 * this view's animator.
	 */
	public final void animateTranslation(int translationY, View view) {
		view.animate().translationY(translationY).setDuration(250L).setInterpolator(new AccelerateInterpolator())
				.setListener(new ToolbarAnimatorListener(this));
	}

	public final void applyTheme(boolean apply) {
		// With apply false nothing changes, not even the background.
		if (!apply) {
			return;
		}
		int background = this.backgroundColor;
		ViewGroup container = this.container;
		container.setBackgroundColor(background);
		boolean isToolbar = container instanceof Toolbar;
		int color = this.textColor;
		// In a non-toolbar container only the first Toolbar child is styled, and the loop stops
		// there.
		if (!isToolbar) {
			for (int index = 0; index < container.getChildCount(); ++index) {
				View child = container.getChildAt(index);
				if (child instanceof Toolbar) {
					Toolbar toolbar = (Toolbar) child;
					toolbar.setTitleTextColor(color);
					toolbar.setSubtitleTextColor(color);
					tintToolbar(toolbar, color);
					break;
				}
			}
		} else {
			Toolbar toolbar = (Toolbar) container;
			toolbar.setTitleTextColor(color);
			toolbar.setSubtitleTextColor(color);
			tintToolbar(toolbar, color);
		}

		ArticleToolbarTheme theme = (ArticleToolbarTheme) this;
		// The logo shows in compact mode or when the text color equals the theme's base color.
		// Otherwise no logo is loaded and the header shows the plain title.
		boolean showLogo = theme.compact || color == theme.baseColor;
		ArticleDetailsView detailsView = ((ArticleDetailsView.HeaderToolbarTheme) this).detailsView;
		boolean online = ConnectivityUtils.isOnline(detailsView.getContext());
		// article may be null and is checked below, but the main header text view is used without
		// a null check.
		Article article = detailsView.article;
		TextView detailedHeader = detailsView.primaryTextView;
		TextView header = detailsView.textView;
		String imageUrl;
		String title;
		// The header prefers a downloaded logo file, then a logo loaded from a URL, then plain title text.
		if (article != null) {
			IssueInfo publication = article.publication;
			if (publication != null) {
				// The checks run in order: an online view with a color masthead file gets that
				// file. Failing that, an offline view with a white masthead file gets that. Then a
				// color image URL if online, or a white image URL if offline. Example: online with
				// no color file but a color image goes to the URL branch.
				if (publication.getIssueRecord() != null && detailsView.article.publication.getIssueRecord().getColorMastheadDir().exists() && online) {
					if (showLogo) {
						try {
							Bitmap bitmap = BitmapFactory.decodeFile(detailsView.article.publication.getIssueRecord().getColorMastheadDir().getAbsolutePath());
							if (detailedHeader != null) {
								// The decoded logo goes on the detailed header when one exists,
								// else on the main header. The main header's text is cleared
								// either way, and the method returns early.
								detailedHeader.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(header.getResources(), bitmap), null, null, null);
							} else {
								header.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(header.getResources(), bitmap), null, null, null);
							}

							header.setText("");
							return;
						} catch (Throwable e) {
							// A decode error is only logged; with no image URL, the method falls
							// through to the title path.
							timber.log.Timber.e(e);
						}
					}
					imageUrl = null;
				} else if (detailsView.article.publication.getIssueRecord() != null && detailsView.article.publication.getIssueRecord().getWhiteMastheadDir().exists() && !online) {
					if (showLogo) {
						try {
							Bitmap bitmap = BitmapFactory.decodeFile(detailsView.article.publication.getIssueRecord().getWhiteMastheadDir().getAbsolutePath());
							if (detailedHeader != null) {
								detailedHeader.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(header.getResources(), bitmap), null, null, null);
							} else {
								header.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(header.getResources(), bitmap), null, null, null);
							}

							header.setText("");
							return;
						} catch (Throwable e) {
							timber.log.Timber.e(e);
						}
					}
					imageUrl = null;
				} else if (detailsView.article.publication.hasColorImage() && online) {
					// The URL asks for a logo sized to dpToPx(24).
					imageUrl = detailsView.article.publication.getColorImageUrl(DensityUtils.dpToPx(24));
				} else if (detailsView.article.publication.hasWhiteImage() && !online) {
					imageUrl = detailsView.article.publication.getWhiteImageUrl(DensityUtils.dpToPx(24));
				} else {
					imageUrl = null;
				}

				// The title prefers the publication title, then the article's caption text, else
				// null.
				title = detailsView.article.publication.getTitle() != null ? detailsView.article.publication.getTitle()
						: detailsView.article.getCaption(true) != null ? detailsView.article.getCaption(true).text : null;
			} else if (article.getCaption(true) != null) {
				title = detailsView.article.getCaption(true).text;
				imageUrl = null;
			} else if (!AppContext.getInstance().getComponent().flags.enabled || AppContext.getInstance().getComponent().config.smartFlow.enabled || !detailsView.isLayoutReady()) {
				imageUrl = null;
				title = null;
			} else {
				title = detailsView.article.getArticleId();
				imageUrl = null;
			}
		} else {
			// With no article there is no publication logo or title; the header gets the app logo
			// or is cleared, as chosen below.
			imageUrl = null;
			title = null;
		}

		Executor executor = com.bumptech.glide.util.Executors.mainThreadExecutor();
		// A URL logo loads asynchronously into ArticleIconTargetSecondary, and on this path the
		// header text is not set here.
		if (imageUrl != null && showLogo) {
			RequestBuilder<Bitmap> request = Glide.with(header.getContext()).asBitmap().load(imageUrl);
			request.into(new ArticleIconTargetSecondary(detailsView));
		} else if (AppContext.getInstance().getComponent().flags.enabled && AppContext.getInstance().getComponent().config.smartFlow.enabled && detailsView.getMode() != ReadingSource.SmartFlow && showLogo) {
			RequestBuilder<Drawable> request = Glide.with(detailsView.getContext())
					.asDrawable().load(androidx.core.content.ContextCompat.getDrawable(detailsView.getContext(), R.drawable.logo_toolbar))
					.apply(new com.bumptech.glide.request.RequestOptions().override(DensityUtils.getMetrics(header.getContext()).x, DensityUtils.dpToPx(24))).fitCenter();
			request.into(new ArticleDrawableTarget(detailsView));
		} else {
			// Otherwise any earlier logo is removed from whichever header would hold it, and the
			// title is shown; a null title leaves the header empty.
			if (detailedHeader != null) {
				detailedHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			header.setText(title);
		}
	}
}
