/*
 * Feeds the list of section labels and highlights the section that contains the controller's
 * current page. The constructor measures every label once through a throwaway holder and sums the
 * results into totalHeight. Binding sets the text, the selection and, on phones, the
 * distance-based scale. Subclasses supply onSectionClick, which the shared listener reaches by
 * reading the holder from the item view's tag.
 */
package app.pageslider.thumbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.layout2.Page;
import display.DensityUtils;

public abstract class SectionAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final PageSliderController sliderModel;
    public final SectionClickListener clickListener = new SectionClickListener(this);
    /**
     * Sum of the per-label sizes from measureSections: widths on tablets and heights on phones.
     */
    public int totalHeight;

    public SectionAdapter(Activity context, PageSliderController sliderModel) {
        this.context = context;
        this.sliderModel = sliderModel;
        measureSections();
        setHasStableIds(true);
    }

    /**
     * totalHeight is reset first, so calling this again does not add to the old total.
     */
    public final void measureSections() {
        totalHeight = 0;
        Point screenSize = DensityUtils.getScreenSize(context);
        // This holder is built with a null parent, so it must never reach updateScale, which reads
        // the parent's height on phones.
        SectionViewHolder tempVH = new SectionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);

        tempVH.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (PageLabel label : sliderModel.labels) {
            tempVH.label = label;
            tempVH.textView.setText(label.label);
            tempVH.itemView.setTag(tempVH);
            if (DensityUtils.isTablet()) {
                // Both specs are UNSPECIFIED, so each label is measured at its natural width.
                tempVH.itemView.measure(0, 0);
                label.width = tempVH.itemView.getMeasuredWidth();
            } else {
                // On phones the width is capped at the screen width, and the resulting height is
                // stored in label.width, so wrapped text counts as taller.
                tempVH.itemView.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST), 0);
                label.width = tempVH.itemView.getMeasuredHeight();
            }
            totalHeight += label.width;
        }
    }

    public abstract void onSectionClick(SectionViewHolder holder);

    @Override
    public final int getItemCount() {
        return sliderModel.labels.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SectionViewHolder viewHolder = (SectionViewHolder) holder;
        viewHolder.label = sliderModel.labels.get(position);
        viewHolder.textView.setText(viewHolder.label.label);
        // This tag is what SectionClickListener reads to find the holder.
        viewHolder.itemView.setTag(viewHolder);
        Page page = sliderModel.getCurrentPage();
        PageLabel label = viewHolder.label;

        if (label == null) {
            label.selected = false;
        } else if (page == null) {
            label.selected = false;
        } else {
            // Inclusive range check against the label's first and last page numbers. For example,
            // numbers {4,5,6} select the label when the current page is 4, 5 or 6.
            label.selected = page.pageNumber >= label.pageNumbers[0] && page.pageNumber <= label.pageNumbers[label.pageNumbers.length - 1];
        }

        viewHolder.view.setSelected(viewHolder.label.selected);
        viewHolder.textView.setTextColor(
                (viewHolder.label.selected) ? SectionViewHolder.selectedColor : SectionViewHolder.textColor);
        // On phones this replaces the color just set, fading unselected labels by their distance.
        viewHolder.updateScale();

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder viewHolder = new SectionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), parent);
        viewHolder.itemView.setOnClickListener(clickListener);

        return viewHolder;
    }
}
