/*
 * Hosts one page renderer, single-page or double-page, picked once at construction from a style
 * attribute or a constructor flag, and lays logo loaders over it. placeLoader reuses or creates a
 * LogoLoaderLayout tagged with a page number and centers its logo on a given x. Once
 * setPdfDocumentController has supplied a controller, placeLoader also calls updateLoaderProgress.
 * That method reads progress from the controller: 100 when a whole-document PdfDocument exists,
 * otherwise the progress of the first page range that covers the page. Touch events also go
 * straight to a double-page renderer before normal interception.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.Gravity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import ep.odyssey.PdfDocument;

import cards.ArticleCardLayout;
import app.pdf.PageRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewspaperRenderView extends CoordinatorLayout {

    /**
     * Every loader created stays in this list; a loader is reused when its tag is null or equals
     * the requested page number.
     */
    public final ArrayList loaderLayouts = new ArrayList();
    /**
     * Fixed at construction and added at child index 0, so loaders added later draw on top of it.
     */
    public final BaseRenderView currentView;
    public ArticleCardLayout pdfDocumentController;

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.newspaperRenderView, defStyleAttr, 0);
        // A nonzero value at index 0 of the styleable selects the double-page renderer; a missing
        // attribute reads as 0, which gives single page.
        int pageMode = array.getInt(0, 0);
        BaseRenderView view = pageMode != 0 ?
                new DoublePageNewspaperView(context, null) : new SinglePageNewspaperView(context, null);
        this.currentView = view;
        this.addView(this.currentView, 0);
        array.recycle();
    }

    /**
     * Built in code, where no style attribute is there to pick the page mode.
     */
    public NewspaperRenderView(Context context, boolean doublePage) {
        super(context);
        this.currentView = doublePage ? new DoublePageNewspaperView(context, null) : new SinglePageNewspaperView(context, null);
        this.addView(this.currentView, 0);
    }

    /**
     * Needs a non-null controller; placeLoader calls this only when one is set. Example: with no
     * whole document and ranges 1-4 at 30 and 5-8 at 100, page 6 gets 100 and page 9, in no range,
     * gets 0.
     */
    public final void updateLoaderProgress(Integer num, LogoLoaderLayout layout) {
        ArticleCardLayout controller = this.pdfDocumentController;
        int page = num;
        int progress;

        PdfDocument document = controller.pdfDocument;
        if (document == null) {
            // Progress of the first page range that contains this page
            HashMap<PageRange, PdfDocument> documents = controller.rangeDocuments;
            // Locks the range map while iterating, so threads that lock the same map cannot change
            // it mid-loop; HashMap order decides which range wins when ranges overlap.
            synchronized (documents) {
                progress = 0;
                for (PageRange current : controller.rangeDocuments.keySet()) {
                    if (page >= current.startPage && page <= current.endPage) {
                        progress = current.progress;
                        break;
                    }
                }
            }
        } else {
            progress = 100;
        }

        // Both 0 and 100 leave the bar indeterminate; only 1 to 99 show a determinate fill, e.g.
        // 30 fills 30 of the max of 100 set in placeLoader.
        boolean indeterminate = (progress <= 0 || progress == 100) ? true : false;
        layout.getProgressBar2().setIndeterminate(indeterminate);
        layout.getProgressBar2().setProgress(progress);
    }

    public BaseRenderView getCurrent() {
        return this.currentView;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a double-page renderer gets the event dispatched here; super still decides whether
        // this view intercepts.
        if((this.currentView instanceof DoublePageNewspaperView)) {
            ((DoublePageNewspaperView)this.currentView).dispatchTouchEvent(event);
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Binds a loader to page num. hideLogo makes the logo invisible but keeps its space, and
     * hideProgress removes the progress bar from layout.
     */
    public final void placeLoader(Integer num, float x, boolean hideLogo, boolean hideProgress) {
        // Reuse a loader that is free or already bound to this page
        Iterator iterator = this.loaderLayouts.iterator();
        LogoLoaderLayout layout = null;
        while(true) {
            boolean hasNext = iterator.hasNext();
            if(!hasNext) {
                break;
            }

            layout = (LogoLoaderLayout) iterator.next();
            if(layout.getTag() == null || layout.getTag().equals(num)) {
                break;
            }

            // Cleared so that a search that finds no match leaves layout null, which triggers
            // creation below.
            layout = null;
        }

        int progressVisibility = 0;
        if(layout == null) {
            layout = new LogoLoaderLayout(this.getContext(), null);
            layout.getProgressBar().setVisibility(View.GONE);
            layout.getProgressBar2().setMax(100);
            layout.getProgressBar2().setVisibility(View.VISIBLE);
            // Added before its params are cast, because addView gives it the CoordinatorLayout
            // params that the next line adjusts.
            this.addView(layout);
            ((CoordinatorLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            this.loaderLayouts.add(layout);
        }

        layout.setTag(num);
        int logoVisibility = 0;
        if(hideLogo) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE.
            logoVisibility = 4;
        }

        layout.setLogoVisibility(logoVisibility);
        if(hideProgress) {
            // 8 is View.GONE.
            progressVisibility = 8;
        }

        layout.getProgressBar2().setVisibility(progressVisibility);
        // Shifts left by half the logo width so the logo's center sits at x, e.g. x 300 with logo
        // width 80 gives translation 260.
        layout.setTranslationX(x - (((float)layout.getLogoWidth()) / 2f));
        if(this.pdfDocumentController != null) {
            this.updateLoaderProgress(num, layout);
        }
    }

    public void setPdfDocumentController(ArticleCardLayout pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }
}
