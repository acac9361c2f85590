package app.pageslider.thumbs;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Forwards a section row click to the adapter, using the SectionViewHolder stored as the view's
 * tag.
 */
public final class SectionClickListener implements View.OnClickListener {
    public final SectionAdapter adapter;

    /**
     * Takes only the SliderSectionAdapter subtype.
     */
    public SectionClickListener(PageSliderView.SliderSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onSectionClick((SectionViewHolder) v.getTag());
    }
}
