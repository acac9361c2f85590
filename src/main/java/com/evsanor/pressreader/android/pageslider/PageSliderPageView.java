/*
 * One thumbnail cell of the page slider. It inflates its layout, sizes itself to the page image's
 * width at a fixed height, and marks itself when the current page falls in its page range. Its
 * preview comes from the controller's bitmap cache. bind attaches a page and controller, and
 * updateImage shows a cached entry or calls loadImage. loadImage delivers either the cached entry
 * or a ThumbnailLoadTask result on the main thread. cancelLoad keeps at most one load per view.
 * Subclasses change the layout and the height used for width.
 */
package com.evsanor.pressreader.android.pageslider;

import display.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import com.evsanor.bp.android.R;

import app.layout2.Page;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFromCallable;

import app.pageslider.thumbs.PageSliderSwitchConsumer;
import app.pageslider.thumbs.ThumbnailLoadTask;

import io.reactivex.schedulers.Schedulers;

import app.di3.AppContext;

import io.reactivex.Single;

import ui.BitmapUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.Functions;

public class PageSliderPageView extends LinearLayout {

    /**
     * Read once at class load from the application context's resources.
     */
    public static final int IMAGE_HEIGHT = AppContext.getInstance().context.getResources()
            .getDimensionPixelOffset(R.dimen.slider_item_image_height);

    static {
        AppContext.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
    }

    public int imageWidth;
    public final View root;
    public final View currentIndicator;
    public final View divider;
    public final TextView pageNumberText;
    public final ImageView imagePreview;
    public final View imageTint;
    public final View logo;
    public ConsumerSingleObserver loadTask;
    public PageSliderController controller;
    public Page page;
    public int[] pageRange;
    public boolean imageRequested;

    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutId runs inside this constructor, so an override must not rely on its subclass's
        // fields, which are not yet set.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        root = findViewById(R.id.pageSliderRoot);
        currentIndicator = findViewById(R.id.viewSliderCurrent);
        divider = findViewById(R.id.viewDivider);
        pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        imageTint = findViewById(R.id.imageTint);
        logo = findViewById(R.id.logo);
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    public static int getImageHeight() {
        return IMAGE_HEIGHT;
    }

    /**
     * Reads the page image's bounds from the issue file at the given height; bind makes the
     * returned width the view's width.
     */
    public int calculateImageWidth() {
        return BitmapUtils.getImageBounds(page.issueLayout.getFilePath(), page.pageNumber, IMAGE_HEIGHT).outWidth;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Lets other classes apply a cache entry through the private setImage.
     */
    public static void applyImage(PageSliderPageView view, PageSliderController.Entry entry) {
        view.setImage(entry);
    }

    public final void bind(PageSliderController controller, Page page, Page currentPage) {
        Page prevPage = this.page;
        this.page = page;
        setVisibility((page == null) ? GONE : VISIBLE);
        // A null page hides the view, zeroes its width and stops any load; the controller
        // reference is left as it was.
        if (this.page == null) {
            imageWidth = 0;
            cancelLoad();
        } else {
            this.controller = controller;
            int labelGravity = Gravity.LEFT;
            // pageRange drives selection below. When the page is in no group it is null, and the
            // view is never marked as selected.
            pageRange = controller.getPageRange(page);
            if (page != null) {
                labelGravity = page.issueLayout.isRightToLeftOrder() ? Gravity.RIGHT : Gravity.LEFT;
            }
            pageNumberText.setGravity(labelGravity);

            imageWidth = calculateImageWidth();
            root.getLayoutParams().width = imageWidth;

            boolean selected = false;
            // The label text is set only on tablets; elsewhere the text view keeps whatever it
            // already held.
            if (DensityUtils.isTablet() && (page != null)) {
                pageNumberText.setText(page.pageLabel);
            }

            // Example: with range {12, 13} and current page 13 the view is selected. The divider
            // shows only on views that are not selected.
            if ((currentPage != null) && (pageRange != null) && (currentPage.pageNumber >= pageRange[0]) && (currentPage.pageNumber <= pageRange[pageRange.length - 1])) {
                selected = true;
            }
            currentIndicator.setVisibility(selected ? VISIBLE : INVISIBLE);
            if (divider != null) {
                divider.setVisibility(selected ? INVISIBLE : VISIBLE);
            }
            // The logo is 10 dp narrower than the image, capped at 60 dp: a 50 dp image gives 40
            // dp, and a 100 dp image gives 60 dp.
            logo.getLayoutParams().width = Math.min(imageWidth - DensityUtils.dp(10), DensityUtils.dp(60));

            // Only a different page cancels the old load and clears the preview, so rebinding the
            // same page keeps the shown image and any running load.
            if ((prevPage == null) || !prevPage.equals(page)) {
                cancelLoad();
                imagePreview.setImageBitmap(null);
            }
            updateImage(false);
        }
    }

    /**
     * Disposing stops the consumer from receiving the result; loadTask is cleared either way, so a
     * second call has no further effect.
     */
    public final void cancelLoad() {
        if (loadTask != null && !loadTask.isDisposed()) {
            DisposableHelper.dispose(loadTask);
        }
        loadTask = null;
    }

    private void setImage(PageSliderController.Entry entry) {
        Bitmap newBitmap = entry.bitmap;
        imagePreview.setImageBitmap(newBitmap);
        imageTint.setVisibility(entry.stale ? VISIBLE : INVISIBLE);
        // The logo is hidden only while an incomplete bitmap is shown; it stays visible for
        // complete entries and when there is no bitmap.
        logo.setVisibility(!entry.complete && (entry.bitmap != null) ? INVISIBLE : VISIBLE);
    }

    public final void loadImage() {
        // Needs controller and page to be set, which bind does. Any earlier load is cancelled
        // first, so only this request can update the view.
        cancelLoad();

        PageSliderController c = controller;
        Page p = page;
        int h = getPageImageHeight();

        Single one;

        synchronized (c.bitmapCache) {
            PageSliderController.Entry entry = c.bitmapCache.get(p);
            if (entry != null
                    && entry.bitmap != null
                    && !entry.bitmap.isRecycled()) {
                // An incomplete stale entry is marked not stale once the article layout contains
                // its page. Its bitmap is still shown as it is.
                if (entry.stale && !entry.complete && (c.articleCardLayout != null)) {
                    boolean fresh = c.articleCardLayout.containsPage(p.pageNumber);
                    entry.stale = !fresh;
                }
                one = Single.just(entry);
            } else {
                // No usable cached bitmap (missing, null or recycled), so the thumbnail is loaded
                // on the IO scheduler at this view's image height.
                one = new SingleCreate<>(new ThumbnailLoadTask(c, p, h)).subscribeOn(Schedulers.io());
            }
        }

        // Both paths deliver through PageSliderSwitchConsumer on the main thread, and the observer
        // is kept as loadTask so cancelLoad can dispose it.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new PageSliderSwitchConsumer(0, this), Functions.ERROR_CONSUMER);
        one.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        loadTask = observer;
    }

    /**
     * The height passed to thumbnail loads; this class returns IMAGE_HEIGHT.
     */
    public int getPageImageHeight() {
        return IMAGE_HEIGHT;
    }

    /**
     * With restart set it always reloads. Otherwise it acts only when no load is running: it shows
     * a cached entry at once or starts a load. imageRequested is set on every call that has a
     * page.
     */
    public final void updateImage(boolean restart) {
        if (this.page == null) {
            return;
        }
        imageRequested = true;
        if (restart) {
            loadImage();
        } else if (loadTask == null || loadTask.isDisposed()) {
            PageSliderController c = controller;
            Page p = page;
            PageSliderController.Entry entry;
            synchronized (c.bitmapCache) {
                entry = c.bitmapCache.get(p);
                if (entry != null) {
                    // a stale preview is dropped once the page has newer content
                    if (!entry.complete && entry.stale && (c.articleCardLayout != null)) {
                        boolean fresh = c.articleCardLayout.containsPage(p.pageNumber);
                        if (fresh) {
                            c.bitmapCache.remove(p);
                        }
                    }
                }
                // Read again after the possible removal, so a dropped stale entry leads to
                // loadImage instead of being shown.
                entry = c.bitmapCache.get(p);
            }
            if (entry != null) {
                setImage(entry);
            } else {
                loadImage();
            }
        }
    }
}
