/*
 * Holds one section row and, on phones, scales and fades it by its distance from a point just
 * above the middle of the list. Colors are resolved once, when the class loads, from the
 * application context and are shared by all holders. Binding must set label before calling
 * updateScale, which reads it.
 */
package app.pageslider.thumbs;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.bp.android.R;

import app.di3.AppContext;
import display.DensityUtils;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public final View root;
    public final TextView textView;
    public final ViewGroup parent;
    public PageLabel label;
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public static final int selectedColor =
            androidx.core.content.ContextCompat.getColor(AppContext.getInstance().context, R.color.colorPrimary);
    public static final int textColor =
            androidx.core.content.ContextCompat.getColor(AppContext.getInstance().context, R.color.colorOnSecondary);
    public static final int dimColor =
            androidx.core.content.ContextCompat.getColor(AppContext.getInstance().context, R.color.colorOverlays);

    public SectionViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        this.view = itemView;
        this.parent = parent;

        root = itemView.findViewById(R.id.root);
        // Tablets and phones use different text views from the same layout, and phones also drop
        // the row background.
        textView = (TextView) itemView.findViewById(DensityUtils.isTablet()
                ? R.id.text
                : R.id.textPhone);
        textView.setVisibility(View.VISIBLE);
        if (!DensityUtils.isTablet()) {
            itemView.setBackgroundResource(0);
        }
    }

    /**
     * Has no effect on tablets. Example with a parent height of 1000 and 44dp equal to 88 px:
     * start is 412. A row whose top is at 706 gives a length of 294 and a scale of 1 - 294/588 =
     * 0.5, and a top at 1000 gives a scale of 0.
     */
    public void updateScale() {
        if (!DensityUtils.isTablet()) {
            int parentHeight = parent.getMeasuredHeight();

            int start = (int)(parentHeight/2f) - DensityUtils.dpToPx(44);

            float length = Math.abs(start - itemView.getTop());

            float scale = 1f - length / ((parentHeight - start) * 1f);

            if (label.selected) {
                textView.setTextColor(selectedColor);
            } else {
                // Unselected text blends from dimColor at scale 0 to textColor at scale 1.
                int color = (Integer) argbEvaluator.evaluate(scale, dimColor, textColor);
                textView.setTextColor(color);
            }

            root.setScaleX(scale);
            root.setScaleY(scale);

            // Rows far from start get a scale of zero or below, and those rows are made fully
            // transparent.
            if (scale <= 0) {
                root.setAlpha(0f);
            } else {
                root.setAlpha(1f);
            }
        }
    }
}
