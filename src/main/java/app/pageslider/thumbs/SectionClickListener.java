/*
 * Routes a click on a section row to the adapter, taking the holder from the view tag that binding
 * sets.
 */
package app.pageslider.thumbs;

import android.view.View;

public final class SectionClickListener implements View.OnClickListener {
    public final SectionAdapter adapter;

    public SectionClickListener(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onSectionClick((SectionViewHolder) v.getTag());
    }
}
