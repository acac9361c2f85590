/*
 * Slides a navigation panel sideways between a shown position at translation 0 and a hidden one at
 * plus or minus the maximum width. The current issue's radio-supported flag picks the side:
 * positive when set, negative otherwise. setItem must run first, since it stores the issue,
 * inflates the layout and binds the child views that most other methods read. Drags feed scrollBy
 * or setScrollProgress, which clamp the translation and may call animateAutoScroll to slide the
 * panel out. slidePanel snaps or animates to either end, and a single scrollAnimator field ensures
 * that no two of these animations run at once. loadIssues fills the calendar from the local
 * library once and then subscribes to a repository, and the subscription is disposed on detach.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.material.button.MaterialButton;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import app.account.Resource;
import app.ads.CallbackAdapter;
import bus.EventBus;
import kotlin.Pair;
import androidx.core.content.ContextCompat;
import app.config.AppConfiguration;
import app.di3.AppContext;
import io.reactivex.disposables.CompositeDisposable;
import app.events2.ToolModes;
import app.gallery.ErrorLogConsumer;
import app.library.MyLibraryItem;
import app.listeners.FragmentClickListener;
import app.observers.CallbackObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.search2.LatestIssuesRepository;
import display.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewspaperViewNavigationPanel extends LinearLayout {

    /**
     * Panel width used on tablets; on phones getMaxWidth uses the full screen width instead.
     */
    public static final int screenWidth = NewspaperView.getNavigationPanelWidth();
    public View bottomView;
    /**
     * When false, animateAutoScroll only cancels a running animation and leaves the panel where it
     * is.
     */
    public boolean autoScrollEnabled;
    public CalendarView calendarView;
    public View fontButton;
    public View fontDecreaseButton;
    public View fontIncreaseButton;
    public View radioButton;
    public View favoriteButton;
    public View moreButton;
    /**
     * Set by setItem; its radio-supported flag picks the hiding side. Most methods dereference it
     * without a null check; loadIssues is the exception.
     */
    public MyLibraryItem currentIssue;
    public SearchView searchView;
    public TextView titleView;
    /**
     * Holds the repository subscription from loadIssues; cleared before each new load and on
     * detach.
     */
    public final CompositeDisposable subscriptions;
    /**
     * Every method that moves the panel cancels and drops this first, so at most one animation
     * runs at a time.
     */
    public ObjectAnimator scrollAnimator;
    public final int whiteColor;
    public final int onSecondaryColor;
    public View[] actionButtons;
    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;
    public TextView textViewLabel;
    public TextView pageViewLabel;
    public ImageView pageViewIcon;
    public ImageView textViewIcon;
    /**
     * Makes loadIssues fill the calendar from the local library only on its first call.
     */
    public boolean catalogLoaded;

    @Keep
    public class MyAnimation {
        private MyAnimation() {
            super();
        }

        public void setScrollX(float x) {
            NewspaperViewNavigationPanel.this.setTranslationX(x);
        }
    }

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.subscriptions = new CompositeDisposable();
        this.panelLocked = true;
        this.whiteColor = ContextCompat.getColor(this.getContext(), com.evsanor.bp.android.R.color.white);
        this.onSecondaryColor = ContextCompat.getColor(this.getContext(), com.evsanor.bp.android.R.color.colorOnSecondary);
        this.animationTarget = new MyAnimation();
    }

    /**
     * Ignores loading states. Non-empty data becomes one IssueDateInfo per Publication2. Null or
     * empty data falls back to the dates of the issue's library items. Needs setItem to have bound
     * calendarView and currentIssue.
     */
    public static void applyIssueDates(NewspaperViewNavigationPanel panel, Resource resource) {
        if (!(resource instanceof Resource.LoadingResource)) {
            List dates;
            List publications = (List) resource.getData();
            if (publications != null && publications.size() != 0) {
                ArrayList publicationDates = new ArrayList();
                Iterator iterator = publications.iterator();
                while (iterator.hasNext()) {
                    Publication2 publication = (Publication2) iterator.next();
                    publicationDates.add(new IssueDateInfo(publication));
                }
                dates = publicationDates;
            } else {
                dates = panel.getIssueCatalogDates();
            }

            panel.calendarView.setData(panel.currentIssue.getIssueDate(), dates, "", false);
            panel.calendarView.refresh();
        }
    }

    /**
     * Slides the panel to its hidden end over 200 ms, after a 200 ms delay, unless auto-scroll is
     * off or the panel is already there. Cancelling first means a repeat call restarts the delay
     * instead of stacking animations.
     */
    public final void animateAutoScroll() {
        int maxWidth = this.getMaxWidth();
        if(this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }

        if(!this.autoScrollEnabled) {
            return;
        }

        // Already fully hidden on this side, so there is nothing to animate.
        if(this.currentIssue.isRadioSupportedFlag()) {
            if(this.getTranslationX() == ((float)maxWidth)) {
                return;
            }
        }
        else if(this.getTranslationX() == ((float)(-maxWidth))) {
            return;
        }

        float target;
        if(this.currentIssue.isRadioSupportedFlag()) {
            target = ((float)maxWidth);
        }
        else {
            target = ((float)(-maxWidth));
        }

        this.scrollAnimator = ObjectAnimator.ofFloat(this.animationTarget, "scrollX", new float[]{this.getTranslationX(), target});
        this.scrollAnimator.setDuration(200).setInterpolator(new DecelerateInterpolator());
        this.scrollAnimator.setStartDelay(200);
        this.scrollAnimator.start();
    }

    public static void postAction(ToolModes.ToolType action) {
        EventBus.instance.post(new ToolModes(action));
    }

    /**
     * Turns progress 0..1 into an absolute position through scrollBy. Example with maxWidth 1000
     * and progress 0.25: offset is -750, and the panel ends at -750, or at 750 on the radio side;
     * progress 1 gives 0, fully shown. panelLocked still applies.
     */
    public final void setScrollProgress(float progress) {
        float clamped = Math.max(0f, Math.min(1f, progress));
        // Made visible first so a drag can reveal a panel that was hidden by visibility.
        this.setVisibility(View.VISIBLE);
        if(this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }

        int maxWidth = this.getMaxWidth();
        // The two branches below pass deltas chosen so that scrollBy's own add or subtract of the
        // current translation cancels out, leaving offset or its negation.
        float offset = (clamped * (((float)maxWidth))) + (((float)(-maxWidth)));
        if(this.currentIssue.isRadioSupportedFlag()) {
            this.scrollBy(this.getTranslationX() + offset);
        }
        else {
            this.scrollBy(offset - this.getTranslationX());
        }
    }

    private AppConfiguration getAppConfiguration() {
        return AppContext.getInstance().getAppConfiguration();
    }

    public CalendarView getCalendarView() {
        return this.calendarView;
    }

    /**
     * Dates of the library items that share the current issue's cid, one IssueDateInfo per item.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        List items = AppContext.getInstance().getLibrary().getItemsByCid(this.currentIssue.getCid());
        ArrayList<IssueDateInfo> dates = new ArrayList<>();
        Iterator iterator = ((ArrayList)items).iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            dates.add(new IssueDateInfo(((MyLibraryItem)item).getIssueDate()));
        }

        return dates;
    }

    /**
     * Distance between the shown and hidden positions: the fixed panel width on tablets, the full
     * screen width on phones.
     */
    public int getMaxWidth() {
        return DensityUtils.isTablet() ? screenWidth : DensityUtils.getScreenSize(this.getContext()).x;
    }

    public View getMoreView() {
        return this.moreButton;
    }

    public SearchView getSearchView() {
        return this.searchView;
    }

    public void hidePanel() {
        this.slidePanel(200, false);
    }

    /**
     * Does nothing until setItem has set an issue. The repository key pairs the issue's service
     * with its cid. The subject is taken, the first page is requested, and results are subscribed
     * on the io scheduler and observed on the main thread.
     */
    public final void loadIssues(LatestIssuesRepository repository) {
        if(this.currentIssue == null) {
            return;
        }

        if(!this.catalogLoaded) {
            this.catalogLoaded = true;
            // Local library dates show at once while the repository request runs.
            List<IssueDateInfo> catalogDates = this.getIssueCatalogDates();
            this.calendarView.setData(this.currentIssue.getIssueDate(), catalogDates, "", false);
            this.calendarView.refresh();
        }

        // Drops any earlier subscription, so repeated calls keep only the newest one.
        this.subscriptions.clear();
        Service service = AppContext.getInstance().getServiceManager().getService(this.currentIssue.getServiceName());
        Pair key = new Pair(service, this.currentIssue.getCid());
        Observable subject = repository.getSubject(key);
        repository.loadFirstPage(key, null);
        Observable observable = subject.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        CallbackObserver observer = new CallbackObserver(new CallbackAdapter(2, this),
                    new ErrorLogConsumer(),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION);
        observable.subscribe(observer);
        this.subscriptions.add(observer);
    }

    /**
     * A positive delta moves the panel toward shown on either side. Radio side clamps to [0,
     * maxWidth] using translation minus delta; the other side clamps to [-maxWidth, 0] using
     * translation plus delta. Example: translation -400 and delta 600 give 0; radio side 400 and
     * delta -800 give 1000.
     */
    public final void scrollBy(float delta) {
        if(this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }

        // A locked panel drops the drag; any animation was already cancelled above.
        if(this.panelLocked) {
            return;
        }

        int maxWidth = this.getMaxWidth();
        if(this.currentIssue.isRadioSupportedFlag()) {
            this.setTranslationX(Math.min(((float)maxWidth), Math.max(0f, this.getTranslationX() - delta)));
        }
        else {
            this.setTranslationX(Math.max(((float)(-maxWidth)), Math.min(0f, this.getTranslationX() + delta)));
        }

        // Unless paused, each drag step re-arms the delayed auto-hide, so with auto-scroll enabled
        // the panel slides away 200 ms after the last movement.
        if(!this.animationPaused) {
            this.animateAutoScroll();
        }
    }

    /**
     * The selected mode's icon and label turn white and the other's take the on-secondary color.
     * Only the selected mode's marker is visible; the other is INVISIBLE (4), so it keeps its
     * space.
     */
    public final void setPageViewMode(boolean isPageView) {
        int bucket = this.onSecondaryColor;
        int bucket2 = this.whiteColor;
        if(isPageView) {
            this.pageViewIcon.setColorFilter(bucket2);
            this.textViewIcon.setColorFilter(bucket);
            this.pageViewLabel.setTextColor(bucket2);
            this.textViewLabel.setTextColor(bucket);
        }
        else {
            this.pageViewIcon.setColorFilter(bucket);
            this.textViewIcon.setColorFilter(bucket2);
            this.pageViewLabel.setTextColor(bucket);
            this.textViewLabel.setTextColor(bucket2);
        }

        View pageSelected = this.pageViewSelected;
        int bucket3 = 4;
        int pageSelectedVisibility = isPageView ? 0 : bucket3;
        pageSelected.setVisibility(pageSelectedVisibility);
        View textSelected = this.textViewSelected;
        if(!isPageView) {
            bucket3 = 0;
        }

        textSelected.setVisibility(bucket3);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Disposes the repository subscription and stops any animation so neither acts on the
        // panel after it leaves the window.
        this.subscriptions.clear();
        if(this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bottom spacer takes the navigation bar height again on each changed layout.
        if(changed) {
            this.bottomView.getLayoutParams().height = DensityUtils.getNavigationBarHeight(this.getContext());
        }

        // On phones, a changed layout snaps a panel that is not fully shown to its hidden end
        // without animation, since maxWidth there is the screen width.
        if(changed && !DensityUtils.isTablet() && this.getTranslationX() != 0f) {
            this.slidePanel(0, false);
        }
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * An ImageView swaps its icon. A MaterialButton swaps between the follow and following labels
     * and text colors. Any other view type is left as is.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (favoriteButton instanceof ImageView) {
            ((ImageView) favoriteButton).setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        } else if (favoriteButton instanceof MaterialButton) {
            MaterialButton favorite = (MaterialButton) favoriteButton;
            if (isFavorite) {
                favorite.setText(getResources().getString(R.string.following));
                favorite.setTextColor(getResources().getColor(R.color.colorOnSecondary));
            }
            else {
                favorite.setText(getResources().getString(R.string.follow));
                favorite.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Must run before the other methods: it inflates the panel layout into this view and binds the
     * child fields. Search, tablet title and back button are bound only on tablets, so searchView
     * stays null on phones.
     */
    public void setItem(MyLibraryItem currentIssue) {
        this.currentIssue = currentIssue;
        LayoutInflater.from(this.getContext()).inflate(com.evsanor.bp.android.R.layout.newspaper_view_navigation_panel, this);
        this.bottomView = this.findViewById(com.evsanor.bp.android.R.id.bottomView);
        View statusDummy = this.findViewById(com.evsanor.bp.android.R.id.statusDummy);
        statusDummy.getLayoutParams().height = DensityUtils.getStatusBarHeight(this.getContext());
        // The status bar spacer is shown only on tablets with a translucent status bar; its height
        // is set in every case.
        statusDummy.setVisibility((DensityUtils.isTablet()) && AppContext.getInstance().getDeviceSettings().translucentStatusBar ? View.VISIBLE : View.GONE);
        this.findViewById(com.evsanor.bp.android.R.id.topTablet).setVisibility(DensityUtils.isTablet() ? View.VISIBLE : View.GONE);
        // With the radio flag set, the back listener goes on the right-hand back view.
        if (DensityUtils.isTablet()) {
            ((ImageView) this.findViewById(!this.currentIssue.isRadioSupportedFlag() ? com.evsanor.bp.android.R.id.back : com.evsanor.bp.android.R.id.backRight)).setOnClickListener(new BackButtonListener(this));
        }

        if(DensityUtils.isTablet()) {
            this.searchView = this.findViewById(com.evsanor.bp.android.R.id.search);
            this.searchView.setup();
        }

        this.calendarView = this.findViewById(com.evsanor.bp.android.R.id.calendarView);
        if(DensityUtils.isTablet()) {
            this.titleView = this.findViewById(com.evsanor.bp.android.R.id.txtTitle);
            this.titleView.setVisibility(View.VISIBLE);
        }
        else {
            this.titleView = this.findViewById(com.evsanor.bp.android.R.id.txtTitlePhone);
            View titlePhone = this.findViewById(com.evsanor.bp.android.R.id.titlePhone);
            titlePhone.setVisibility(View.VISIBLE);
            titlePhone.setOnClickListener(new BackClickListener(0, this));
        }

        this.radioButton = this.findViewById(com.facebook.login.R.id.radio);
        this.radioButton.setOnClickListener(new RadioClickListener(0, this));
        this.favoriteButton = this.findViewById(com.evsanor.bp.android.R.id.favorite);
        this.fontButton = this.findViewById(com.evsanor.bp.android.R.id.font);
        this.fontButton.setOnClickListener(new FontClickListener(this));
        this.fontIncreaseButton = this.findViewById(com.evsanor.bp.android.R.id.font_increase);
        this.fontIncreaseButton.setOnClickListener(new FontIncreaseClickListener(this));
        this.fontDecreaseButton = this.findViewById(com.evsanor.bp.android.R.id.font_decrease);
        this.fontDecreaseButton.setOnClickListener(new FontDecreaseClickListener(this));
        this.moreButton = this.findViewById(com.evsanor.bp.android.R.id.more);
        this.moreButton.setOnClickListener(new MoreClickListener(this));
        // Groups the actions hidden together below; page, text and favorite buttons are not in it
        // and stay visible.
        this.actionButtons = new View[]{this.radioButton, this.fontButton, this.fontDecreaseButton, this.fontIncreaseButton, this.moreButton};
        this.pageViewButton = this.findViewById(com.evsanor.bp.android.R.id.page_view_button);
        this.textViewButton = this.findViewById(com.evsanor.bp.android.R.id.text_view_button);
        this.textViewButton.setContentDescription(this.getContext().getString(com.evsanor.bp.android.R.string.text_view_desc));
        this.pageViewSelected = this.findViewById(com.evsanor.bp.android.R.id.page_view_selected);
        this.textViewSelected = this.findViewById(com.evsanor.bp.android.R.id.text_view_selected);
        this.pageViewIcon = this.findViewById(com.evsanor.bp.android.R.id.icPageView);
        this.textViewIcon = this.findViewById(com.evsanor.bp.android.R.id.icTextView);
        this.pageViewLabel = this.findViewById(com.evsanor.bp.android.R.id.txtPageView);
        this.textViewLabel = this.findViewById(com.evsanor.bp.android.R.id.txtTextView);
        View exitPr = this.findViewById(com.evsanor.bp.android.R.id.exit_pr);
        // The exit control starts hidden even though its label and listener are set.
        exitPr.setVisibility(View.GONE);
        exitPr.setOnClickListener(new ExitClickListener());
        ((TextView) exitPr.findViewById(R.id.exit_pr_text)).setText(this.getAppConfiguration().navigation.exitLabel);
        View[] vues = this.actionButtons;
        int vuesLength = vues.length;
        int i = 0;
        while(i < vuesLength) {
            vues[i].setVisibility(View.GONE);
            ++i;
        }

        // Starts in page view mode with the favorite state cleared.
        this.setPageViewMode(true);
        this.pageViewButton.setOnClickListener(new FragmentClickListener(1, this));
        this.textViewButton.setOnClickListener(new MultiActionClickListener(0, this));
        this.favoriteButton.setOnClickListener(new NavigationClickListener(0, this));
        this.setIsFavorite(false);
        this.bottomView.getLayoutParams().height = DensityUtils.getNavigationBarHeight(this.getContext());
        // Duration 0 makes slidePanel set the hidden translation directly, with no animation.
        this.slidePanel(0, false);
    }

    /**
     * Shows the button for the given tool type (VISIBLE) or removes it from layout (GONE); a type
     * with no branch changes nothing.
     */
    public void setActionVisibility(ToolModes.ToolType action, boolean visible) {
        int visibility = View.GONE;
        if(ToolModes.ToolType.Radio.equals(action)) {
            View radio = this.radioButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            radio.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.Font.equals(action)) {
            View font = this.fontButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            font.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.FontIncrease.equals(action)) {
            View fontIncrease = this.fontIncreaseButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            fontIncrease.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.FontDecrease.equals(action)) {
            View fontDecrease = this.fontDecreaseButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            fontDecrease.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.More.equals(action)) {
            View more = this.moreButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            more.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.PageView.equals(action)) {
            View pageView = this.pageViewButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            pageView.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.TextView.equals(action)) {
            View textView = this.textViewButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            textView.setVisibility(visibility);
            return;
        }

        if(ToolModes.ToolType.Favorites.equals(action)) {
            View favorite = this.favoriteButton;
            if(visible) {
                visibility = View.VISIBLE;
            }

            favorite.setVisibility(visibility);
        }

    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Targets 0 when show is true, otherwise the hidden end: +maxWidth on the radio side,
     * -maxWidth elsewhere. A positive duration animates with deceleration, and 0 or less jumps.
     * Being at the target already skips both.
     */
    public void slidePanel(int duration, boolean show) {
        if(this.scrollAnimator != null) {
            this.scrollAnimator.cancel();
            this.scrollAnimator = null;
        }

        int maxWidth = this.getMaxWidth();
        float targetPosition = !show ? (float)(this.currentIssue.isRadioSupportedFlag() ? maxWidth : -maxWidth) : 0f;
        if(this.getTranslationX() != targetPosition) {
            if(duration > 0) {
                this.scrollAnimator = ObjectAnimator.ofFloat(this.animationTarget, "scrollX", new float[]{this.getTranslationX(), targetPosition});
                this.scrollAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
                this.scrollAnimator.start();
            }
            else {
                this.setTranslationX(targetPosition);
            }
        }

        // Hiding also takes focus from the search field, which exists only on tablets.
        if(!show && (this.searchView != null)) {
            this.searchView.clearFocus();
        }
    }

    /**
     * Created in the constructor and used by every animator here, so "scrollX" animations drive
     * setTranslationX.
     */
    public final MyAnimation animationTarget;

    /**
     * While true, scrollBy ignores drags; the constructor sets it true.
     */
    public boolean panelLocked;

    /**
     * When true, scrollBy still moves the panel but does not schedule the auto-hide.
     */
    public boolean animationPaused;
}
