/*
 * Builds a toolbar over the page view from an inflated layout. Only controls present in the layout
 * are bound, so most fields may be null and are checked before use. Clicks go to listener classes,
 * and postAction posts a ToolModes event on the shared event bus. setItem stores the issue, aligns
 * one view on tablets, loads the masthead image for the current theme, formats the issue date and
 * calls updateTitle. updateTitle writes a date-prefixed page or spread title from the issue's page
 * list.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.search.SearchView;

import bus.EventBus;
import androidx.core.content.ContextCompat;
import app.events2.ToolModes;
import app.layout2.Page;
import app.library.MyLibraryItem;
import app.listeners.ButtonClickListener;
import app.listeners.ToolbarClickListener;
import logging.Logger;
import app.di3.AppContext;
import themes.ThemeAttributes;
import display.DensityUtils;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar extends RelativeLayout {

    public static final int defaultState;

    public final View bottomView;
    public final View topView;
    public final ImageView mastheadView;
    public final ImageView pageModeButton;
    public final PageSliderCompact pageSlider;
    /**
     * Formatted issue date set by setItem; prefixed to the page title, or shown alone when there
     * is no page list.
     */
    public String dateText;
    public final ImageView switchToSfButton;
    public final View switchToSfBlankSpace;
    public final ImageView shareButton;
    public final TextView currentPositionView;
    public final SearchView searchView;
    public final TextView titleView;
    /**
     * Null until setItem; updateTitle dereferences it, so setItem must come first.
     */
    public MyLibraryItem currentIssue;
    public final ImageView listenButton;
    public final ImageView bookmarkButton;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.evsanor.bp.android.R.layout.page_view_toolbar, this);
        this.topView = this.findViewById(com.evsanor.bp.android.R.id.pageViewToolbarTop);
        this.searchView = this.findViewById(com.evsanor.bp.android.R.id.searchView);
        // The search view exists only in some layouts; when present it starts collapsed to its
        // icon.
        if(this.searchView != null) {
            this.searchView.setIconifiedByDefault(true);
        }

        this.titleView = this.findViewById(R.id.title);
        this.mastheadView = this.findViewById(com.evsanor.bp.android.R.id.title_masthead);
        this.currentPositionView = this.findViewById(com.evsanor.bp.android.R.id.title_current_position);
        this.pageSlider = this.findViewById(com.evsanor.bp.android.R.id.pageSliderCompact);
        this.pageModeButton = this.findViewById(com.evsanor.bp.android.R.id.icPageMode);
        this.pageModeButton.setOnClickListener(new PageModeClickListener(this));
        View moreView = this.findViewById(com.evsanor.bp.android.R.id.icMore);
        if(moreView != null) {
            moreView.setOnClickListener(new ToolbarMoreClickListener(this));
        }

        View backView = this.findViewById(com.evsanor.bp.android.R.id.back);
        if(backView != null) {
            backView.setOnClickListener(new BackToolbarClickListener(this));
        }

        // The page slider toggle is wired only on tablets.
        if(DensityUtils.isTablet() && (this.findViewById(com.evsanor.bp.android.R.id.icPageSlider) != null)) {
            this.findViewById(com.evsanor.bp.android.R.id.icPageSlider).setOnClickListener(new PageSliderClickListener(this));
        }

        this.bottomView = this.findViewById(com.evsanor.bp.android.R.id.bottom);
        View tocView = this.findViewById(com.evsanor.bp.android.R.id.tools_toc);
        if(tocView != null) {
            tocView.setOnClickListener(new TocClickListener(this, 0));
        }

        this.listenButton = this.findViewById(com.evsanor.bp.android.R.id.iv_tools_listen);
        if(this.listenButton != null) {
            this.listenButton.setOnClickListener(new ViewActionClickListener(0, this));
        }

        this.switchToSfButton = this.findViewById(com.evsanor.bp.android.R.id.tools_switch_to_sf);
        if(this.switchToSfButton != null) {
            this.switchToSfButton.setOnClickListener(new SwitchToSfClickListener(this));
        }

        this.switchToSfBlankSpace = this.findViewById(com.evsanor.bp.android.R.id.tools_switch_to_sf_blank_space);
        View view = this.findViewById((com.evsanor.bp.android.R.id.tools_more));
        if(view != null) {
            view.setOnClickListener(new ToolsMoreClickListener(this));
        }

        this.shareButton = this.findViewById(com.evsanor.bp.android.R.id.tools_share);
        if(this.shareButton != null) {
            this.shareButton.setOnClickListener(new ButtonClickListener(1, this));
        }

        this.bookmarkButton = this.findViewById(com.evsanor.bp.android.R.id.tools_bookmark);
        if(this.bookmarkButton != null) {
            this.bookmarkButton.setOnClickListener(new ToolbarClickListener(1, this));
        }

        // Starts in single-page state.
        this.setDoublePage(false);
    }

    public static void postAction(ToolModes.ToolType action, View v) {
        EventBus.instance.post(new ToolModes(action, v));
    }

    /**
     * When the layout has a home control, makes it a back arrow with a back description and click
     * listener.
     */
    public final void setupBackButton() {
        View homeView = this.findViewById(com.evsanor.bp.android.R.id.icHome);
        if(homeView != null) {
            ImageView homeButton = ((ImageView)homeView);
            homeButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), com.evsanor.bp.android.R.drawable.ic_arrow_back_black_24dp));
            homeView.setOnClickListener(new HomeClickListener(this));
            homeView.setContentDescription((this.getContext().getString(com.evsanor.bp.android.R.string.back_desc)));
        }
    }

    /**
     * Uses the page at currentPage - 1, so currentPage counts from 1. Without double-page, or for
     * a single or wide page, one page number is shown. Otherwise a spread shows two numbers, the
     * higher first on the radio side: page 4 gives (4, 5), or (5, 4).
     */
    public final void updateTitle(boolean doublePage) {
        TextView currentPositionView = this.currentPositionView;
        if (currentPositionView != null) {
            currentPositionView.setVisibility(View.VISIBLE);
            String title = null;
            if (currentIssue.issueLayout != null && currentIssue.issueLayout.getPageList(false) != null && this.currentIssue.issueLayout.getPageList(false).size() > 0) {
                Page page = this.currentIssue.issueLayout.getPageList(false).get(currentIssue.currentPage - 1);
                if(!doublePage || page.isSingle() || page.isWide()) {
                    title = String.format(this.getContext().getString(R.string.title_page), page.pageNumber, this.currentIssue.getDownloadCount());
                }
                else {
                    if(this.currentIssue.isRadioSupportedFlag()) {
                        title = String.format(this.getContext().getString(R.string.title_page_spread), (page.pageNumber + 1), page.pageNumber, this.currentIssue.getDownloadCount()).toString();
                    }
                    else {
                        title = String.format(this.getContext().getString(R.string.title_page_spread), page.pageNumber, page.pageNumber + 1, this.currentIssue.getDownloadCount()).toString();
                    }
                }

                // A non-empty date goes in front with a middle dot, so date D and title T give "D
                // · T".
                if(!TextUtils.isEmpty(this.dateText)) {
                    title = String.format("%1$s \u00B7 %2$s", this.dateText, title).toString();
                }

                currentPositionView.setText(title);
                PageSliderView pageSlider = this.pageSlider;
                if(pageSlider != null) {
                    // The slider is refreshed only when a page title was written.
                    pageSlider.update();
                }

                return;
            }

            // With no layout or an empty page list, only the date is shown.
            currentPositionView.setText(this.dateText);
        }
    }

    public SearchView getSearchView() {
        return this.searchView;
    }

    /**
     * Hidden parts use GONE so they free their space; either view may be absent from the layout.
     */
    public void setBottomVisibility(boolean bottom, boolean pageSlider) {
        if(this.bottomView != null) {
            this.bottomView.setVisibility(bottom ? View.VISIBLE : View.GONE);
        }

        if(this.pageSlider != null) {
            this.pageSlider.setVisibility(pageSlider ? View.VISIBLE : View.GONE);
        }
    }

    public void setDoublePage(boolean doublePage) {
        if(this.pageModeButton != null) {
            // Each icon is resolved through ThemeAttributes.resolve from a theme attribute, with a
            // default drawable passed in.
            int singlePageIcon = ThemeAttributes.resolve(this.getContext(), R.attr.icToolbarSinglePage, R.drawable.i_singlepage);
            int doublePageIcon = ThemeAttributes.resolve(this.getContext(), com.evsanor.bp.android.R.attr.icToolbarDoublePage, R.drawable.i_doublepage);
            // The button shows the other mode's icon: single-page state shows the double-page
            // icon.
            this.pageModeButton.setImageResource(!doublePage ? doublePageIcon : singlePageIcon);
        }
    }

    public void setDoublePageVisibility(boolean visibility) {
        if(this.pageModeButton != null) {
            this.pageModeButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setItem(MyLibraryItem currentIssue) {
        this.currentIssue = currentIssue;
        if(DensityUtils.isTablet()) {
            // On tablets one view gets rule 11, RelativeLayout's ALIGN_PARENT_RIGHT: the home
            // control on the radio side, the top-right group otherwise.
            View alignedView = this.findViewById(currentIssue.isRadioSupportedFlag() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (alignedView != null) {
                ((RelativeLayout.LayoutParams)alignedView.getLayoutParams()).addRule(11);
            }
        }
        // Dark mode uses the white masthead and light mode the color one; if the chosen file is
        // missing, the masthead is left as it was.
        if (AppContext.getInstance().getSettings().isDarkMode()) {
            if (this.currentIssue.getWhiteMastheadDir().exists()) {
                this.setMastHead(this.currentIssue.getWhiteMastheadDir());
            }
        } else if (this.currentIssue.getColorMastheadDir().exists()) {
            this.setMastHead(this.currentIssue.getColorMastheadDir());
        }
        MyLibraryItem issue = this.currentIssue;
        this.dateText = issue.getIssueInfo().formatDate(this.getResources().getString(R.string.date_format_1), Locale.getDefault());
        this.updateTitle(false);
    }

    /**
     * Shows the decoded image in place of the text title. Any Throwable from decoding or display
     * is logged and the text title is restored.
     */
    public void setMastHead(File file) {
        View title = this.titleView;
        ImageView mastheadView = this.mastheadView;
        if(mastheadView != null) {
            try {
                mastheadView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                mastheadView.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                return;
            }
            catch(Throwable error) {
                Logger.error(error);
                mastheadView.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        if(this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setTopVisibility(boolean visibility) {
        // A hidden top bar uses INVISIBLE and keeps its space, unlike the bottom bar, which uses
        // GONE.
        int topVisibility = visibility ? View.VISIBLE : View.INVISIBLE;
        this.topView.setVisibility(topVisibility);
    }

    /**
     * Shows or hides the bottom bar and the page slider together.
     */
    public void setBottomVisibility(boolean visibility) {
        this.setBottomVisibility(visibility, visibility);
    }

    static {
        defaultState = 0;
    }
}
