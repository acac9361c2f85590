/*
 * Feeds the horizontal strip of page thumbnails, where each row is a SliderItem holding up to two
 * facing pages. The constructor reads every page image's width once and sums the row widths into
 * totalWidth. Binding then decides, for each row, whether to show section markers, dividers, and
 * single or shared section titles, all relative to the controller's current page. Subclasses
 * supply the reaction to a page tap through onPageClick, and the page views of every holder share
 * one click listener.
 */
package app.pageslider.thumbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.layout2.Page;
import ui.BitmapUtils;

public abstract class PageSliderPagesAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final PageSliderController sliderModel;
    /**
     * Sum of all row widths plus padding and end spacing, computed only in the constructor.
     */
    public int totalWidth;

    /**
     * One instance is attached to both the left and right page views of every holder.
     */
    public final PageClickListener clickListener = new PageClickListener(this);

    public PageSliderPagesAdapter(Activity context, PageSliderController sliderModel) {
        this.context = context;
        this.sliderModel = sliderModel;

        //measure total width
        for (int i = 0; i < this.sliderModel.items.size(); i++) {
            final SliderItem item = this.sliderModel.items.get(i);
            // A missing page adds zero width, so a one-page row takes only one image width.
            item.leftWidth = item.leftPage != null
                    ? getPageWidth(item.leftPage) : 0;
            item.rightWidth = item.rightPage != null
                    ? getPageWidth(item.rightPage) : 0;
            // Only the first and last rows get half the padding as extra spacing. For example,
            // padding 20 gives spacing 10 at both ends and 0 in between, and a list with a single
            // row counts that row as first.
            item.spacing = (i != 0 && i != this.sliderModel.items.size() - 1) ?
                    0 : (int) (SliderItem.padding / 2f);
        }
        for (SliderItem item : this.sliderModel.items) {
            // Example: page widths of 300 and 300, padding 20 and spacing 10 add 630 for that row.
            totalWidth += item.leftWidth + item.rightWidth + SliderItem.padding + item.spacing;
        }

        // Ids are the positions themselves, as getItemId returns them.
        setHasStableIds(true);
    }

    /**
     * Reads only the bounds of the page image at PageSliderPageView.IMAGE_HEIGHT and returns their
     * width. It is used for both left and right pages.
     */
    public int getPageWidth(Page leftPage) {
        final Options bounds = BitmapUtils.getImageBounds(
                leftPage.issueLayout.getFilePath(), leftPage.pageNumber, PageSliderPageView.IMAGE_HEIGHT);
        return bounds.outWidth;
    }

    public PageViewHolder createPageHolder() {
        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_pages, null));
    }

    public final SliderItem getItem(int position) {
        return sliderModel.items.get(position);
    }

    public abstract void onPageClick(PageSliderPageView pageView);

    /**
     * Linear search that returns the row holding the page on either side, or -1 for null or an
     * unknown page. Pages are compared with equals.
     */
    public final int indexOfPage(Page page){
        if (page == null){
            return -1;
        }
        for (int i = 0; i< sliderModel.items.size(); i++){
            SliderItem item = sliderModel.items.get(i);
            if (page.equals(item.leftPage) || page.equals(item.rightPage)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return sliderModel.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PageViewHolder viewHolder = (PageViewHolder) holder;
        final SliderItem item = getItem(position);
        // The current page is read once and drives every marker and title decision below.
        Page currentPage = sliderModel.getCurrentPage();
        viewHolder.item = item;

        final TextView leftTitle = viewHolder.titleView;
        // Alphas are forced to 1 and the shared title is cleared on every bind, so a recycled
        // holder shows no leftover state.
        leftTitle.setAlpha(1f);
        final TextView rightTitle = viewHolder.rightTitleView;
        rightTitle.setAlpha(1f);

        TextView text = viewHolder.doubleTitleView;
        text.setAlpha(1f);
        text.setText("");

        viewHolder.pageView.bind(sliderModel, viewHolder.item.leftPage, currentPage);
        viewHolder.rightPageView.bind(sliderModel, viewHolder.item.rightPage, currentPage);

        // Labels are compared by identity below, so a marker shows only when the page resolves to
        // the same PageLabel object as the current page.
        PageLabel sectionLabel = sliderModel.findLabel(currentPage);

        // The left marker shows when the left page shares the current page's section name and
        // label and the page after it carries that section on. The left divider is hidden in that
        // case.
        if (item.leftPage != null && currentPage != null &&
                item.leftPage.sectionName.equals(currentPage.sectionName) &&
                (sliderModel.findLabel(item.leftPage) == sectionLabel) &&
                item.leftPage.getNextPage() != null &&
                !TextUtils.isEmpty(item.leftPage.getNextPage().sectionName) &&
                item.leftPage.getNextPage().sectionName.equals(currentPage.sectionName)) {
            viewHolder.sectionLeft.setVisibility(View.VISIBLE);
            // Dividers are checked for null because the inflated layout may not contain them.
            if (viewHolder.dividerLeft != null) {
                viewHolder.dividerLeft.setVisibility(View.INVISIBLE);
            }

        } else {
            viewHolder.sectionLeft.setVisibility(View.INVISIBLE);
            if (viewHolder.dividerLeft != null) {
                viewHolder.dividerLeft.setVisibility(View.VISIBLE);
            }
        }

        // Mirror of the left case, but it checks the previous page instead of the next one.
        if (item.rightPage != null && currentPage != null &&
                item.rightPage.sectionName.equals(currentPage.sectionName) &&
                (sliderModel.findLabel(item.rightPage) == sectionLabel) &&
                item.rightPage.getPreviousPage() != null &&
                !TextUtils.isEmpty(item.rightPage.getPreviousPage().sectionName) &&
                item.rightPage.getPreviousPage().sectionName.equals(currentPage.sectionName)) {
            viewHolder.sectionRight.setVisibility(View.VISIBLE);
            if (viewHolder.dividerRight != null) {
                viewHolder.dividerRight.setVisibility(View.INVISIBLE);
            }

        } else {
            viewHolder.sectionRight.setVisibility(View.INVISIBLE);
            if (viewHolder.dividerRight != null) {
                viewHolder.dividerRight.setVisibility(View.VISIBLE);
            }
        }


        // Each side's own title is set first; the shared title below may then hide both.
        viewHolder.updateVisibility(viewHolder.item.leftPage, leftTitle);
        viewHolder.updateVisibility(viewHolder.item.rightPage, rightTitle);

        // When both facing pages share a section and either single title would show, one shared
        // title built from the left page replaces both.
        if (viewHolder.item.leftPage != null && viewHolder.item.rightPage != null &&
                viewHolder.item.leftPage.sectionName.equals(viewHolder.item.rightPage.sectionName) &&
                (leftTitle.getVisibility() == View.VISIBLE || rightTitle.getVisibility() == View.VISIBLE)) {
            PageViewHolder.setSectionText(viewHolder.item.leftPage, text);
            text.setVisibility(View.VISIBLE);
            leftTitle.setVisibility(View.INVISIBLE);
            rightTitle.setVisibility(View.INVISIBLE);
        } else {
            text.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders come from the overridable createPageHolder, and click listeners are attached
        // once here rather than on every bind.
        PageViewHolder viewHolder = createPageHolder();
        viewHolder.pageView.setOnClickListener(clickListener);
        viewHolder.rightPageView.setOnClickListener(clickListener);
        return viewHolder;
    }
}
