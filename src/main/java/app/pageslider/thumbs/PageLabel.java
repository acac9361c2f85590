/*
 * Builds the display text for a section entry from a page's label or number and its section name,
 * ordered by the issue's reading direction. The section list reads pageNumbers as an inclusive
 * range and writes selected and width while binding and measuring.
 */
package app.pageslider.thumbs;

import android.text.TextUtils;

import com.evsanor.bp.android.R;

import app.di3.AppContext;
import app.layout2.Page;
import strings.StringUtils;

public final class PageLabel {
    public final Page page;
    public final String label;
    /**
     * SectionAdapter reads only the first and last elements, as the low and high ends of an
     * inclusive page range, so the array must not be empty.
     */
    public final int[] pageNumbers;
    public boolean selected;
    public int width;

    public PageLabel(Page page, int[] pageNumbers) {
        this.page = page;
        this.pageNumbers = pageNumbers;

        String number = page.pageLabel;
        if (TextUtils.isEmpty(number)) {
            number = String.valueOf(page.pageNumber);
        }

        String section;
        // A section name that is just the page number is replaced by the localized page word, so
        // page 5 in section "5" shows the number next to that word.
        if (TextUtils.isEmpty(page.sectionName) || (page.sectionName.equals(String.valueOf(page.pageNumber)))) {
            section = AppContext.getInstance().context.getString(R.string.btn_page);
        } else {
            section = page.sectionName;
        }

        // Example: page 3 with no pageLabel in section News gives "3 News", or "News 3" in
        // right-to-left order.
        if (page.issueLayout.isRightToLeftOrder()) {
            label = StringUtils.concat(section, " ", number);
        } else {
            label = StringUtils.concat(number, " ", section);
        }
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(label)) {
            return label;
        } else {
            return super.toString();
        }
    }
}
