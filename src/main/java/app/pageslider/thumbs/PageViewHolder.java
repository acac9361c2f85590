/*
 * Holds the views of one thumbnail row: two page images with their own section titles, a shared
 * title, section markers and optional dividers. The static setSectionText picks text gravity and
 * ellipsizing from the issue's reading direction and the script of the section name.
 * updateVisibility uses it to show a page's title only on tablets, and only where the neighbouring
 * page is missing or in another section.
 */
package app.pageslider.thumbs;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.layout2.Page;
import display.DensityUtils;

public class PageViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row being shown. The adapter assigns it on every bind, and the image refresh reads it
     * back.
     */
    public SliderItem item;

    public final TextView titleView;
    public final TextView rightTitleView;
    public final TextView doubleTitleView;
    public final PageSliderPageView pageView;
    public final PageSliderPageView rightPageView;
    public final View sectionLeft;
    public final View sectionRight;
    /**
     * Either divider may be null when the layout lacks it, so callers check before using it.
     */
    public final View dividerLeft;
    public final View dividerRight;

    public PageViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.txt_section);
        rightTitleView = (TextView) itemView.findViewById(R.id.txt_section_right);
        doubleTitleView = (TextView) itemView.findViewById(R.id.txt_section_double);
        pageView = (PageSliderPageView) itemView.findViewById(R.id.page_slider_page_view);
        rightPageView = (PageSliderPageView) itemView.findViewById(R.id.page_view_right);
        sectionLeft = itemView.findViewById(R.id.section_left);
        sectionRight = itemView.findViewById(R.id.section_right);
        dividerLeft = itemView.findViewById(R.id.divider_left);
        dividerRight = itemView.findViewById(R.id.divider_right);

    }

    public static void setSectionText(Page page, TextView tv) {
        TextUtils.TruncateAt ellipsize = page.issueLayout.isRightToLeftOrder() ?
                TextUtils.TruncateAt.START : TextUtils.TruncateAt.END;
        // Right-to-left issues align text right and cut the start of long text.
        int gravity = page.issueLayout.isRightToLeftOrder() ? Gravity.RIGHT : Gravity.NO_GRAVITY;
        String label = page.sectionName;
        // If any character of the name is right-to-left, the end is cut instead, and the loop
        // stops at the first such character. For example, in a right-to-left issue an Arabic name
        // gets END with RIGHT gravity, and a Latin name gets START with RIGHT gravity.
        if (page.issueLayout.isRightToLeftOrder()) {
            boolean isRtl = false;
            for (int i = 0; i < label.length() && !isRtl; i++) {
                byte directionality = Character.getDirectionality(label.charAt(i));
                if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE ||
                        directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                        directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING) {
                    isRtl = true;
                    ellipsize = TextUtils.TruncateAt.END;
                }
            }
        }
        if (tv.getGravity() != gravity) {
            tv.setGravity(gravity);
        }
        if (!ellipsize.equals(tv.getEllipsize())) {
            tv.setEllipsize(ellipsize);
        }
        tv.setText(label);
    }

    public void updateVisibility(Page page, TextView tv) {
        // The title is hidden on phones, for an empty side, or when the section name is just the
        // page number, for example page 7 in section "7".
        if (!DensityUtils.isTablet() || page == null ||
                String.valueOf(page.pageNumber).equals(page.sectionName)) {
            tv.setVisibility(View.INVISIBLE);
            return;
        }

        setSectionText(page, tv);

        // The neighbour checked is the previous page in right-to-left issues and the next page
        // otherwise.
        Page sibling = page.issueLayout.isRightToLeftOrder() ?
                page.getPreviousPage() : page.getNextPage();

        // The title shows only when that neighbour is missing or in another section, so a run of
        // same-section pages carries a single title.
        if (sibling != null && sibling.sectionName.equals(page.sectionName)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

    }
}
