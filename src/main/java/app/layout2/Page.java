/*
 * One page of an issue layout: its number, labels, layout rectangle and the areas, links and media
 * entries on it. Navigation and spread methods read the owning IssueLayout's page list and reading
 * order, so issueLayout must be set first, and in right-to-left order the same number maps to
 * mirrored positions.
 */
package app.layout2;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import app.db.LayoutDatabase;
import app.library.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

public class Page {

    public IssueLayout issueLayout;

    public List<Article> areas;
    public List<Link> hotspots;
    public List<MediaItem> pageEntries;

    public MyLibraryItem issue;

    public int pageNumber;
    public int[] pageIndexes;
    public TextRect layoutRect;

    public String pageLabel;
    public String sectionName;

    public ArrayList<Expunge> expunges;

    public Page() {
    }

    /**
     * Only pageNumber is set, to 1; the argument is not read.
     */
    public Page(int ignored) {
        pageNumber = 1;
    }

    /**
     * Builds a rect at 0 0 from the first row's width and height; null when there is no cursor or
     * no row. The cursor is closed in every case once obtained.
     */
    public static TextRect loadLayoutRect(MyLibraryItem item) {
        final Cursor cursor = LayoutDatabase.queryLayout(item);
        if (cursor == null)
            return null;

        try {
            final int iWidth = cursor.getColumnIndex("width");
            final int iHeight = cursor.getColumnIndex("height");
            if (cursor.moveToNext()) {
                return TextRect.parse("0 0 " + cursor.getInt(iWidth) + " " + cursor.getInt(iHeight));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    public final TextRect findClosestRect(View view, ArrayList<TextRect> rects, float scale, float x, float y) {
        TextRect closest = null;
        for (TextRect tr : rects) {
            // Skips rects outside the viewport, which spans view width and height divided by scale
            // from x and y; x 100, width 400 and scale 2 cover 100 to 300. A rect ending exactly
            // at x still counts; one starting exactly at the right edge does not.
            if (tr.top + tr.height < y || tr.top > y + (float) view.getHeight() / scale || tr.left + tr.width < x || (float) tr.left >= x + (float) view.getWidth() / scale) {
                continue;
            }
            // Left to right, the rect whose left edge is nearest x wins; right to left, the one
            // whose right edge is nearest the viewport's right edge; ties keep the earlier rect.
            if (closest == null || (issueLayout.isRightToLeftOrder() ? Math.abs(tr.left + tr.width - x - (float) view.getWidth() / scale) < Math.abs(closest.left + closest.width - x - (float) view.getWidth() / scale) : Math.abs(tr.left - x) < Math.abs(closest.left - x))) {
                closest = tr;
            }
        }
        return closest;
    }

    /**
     * With a 1-based pageNumber, list index pageNumber is the following page and pageNumber - 2
     * the preceding one (mirrored in right-to-left order); an index out of range gives null.
     */
    public final Page getPreviousPage() {
        int i = this.pageNumber;
        if (!issueLayout.isRightToLeftOrder())
            i = i - 2;
        if (i >= 0 && i < issueLayout.getPageList(false).size())
            return issueLayout.getPageList(false).get(i);
        return null;
    }

    /**
     * Mirror of getPreviousPage: in right-to-left order this takes index pageNumber - 2.
     */
    public final Page getNextPage() {
        int i = this.pageNumber;
        if (issueLayout.isRightToLeftOrder())
            i = i - 2;
        if (i >= 0 && i < issueLayout.getPageList(false).size())
            return issueLayout.getPageList(false).get(i);
        return null;
    }

    public final String indexesToString() {
        StringBuilder str = new StringBuilder();
        boolean first = true;
        // Commas with no spaces: indexes 2 and 3 give 2,3, an empty array gives an empty string,
        // and a null array throws.
        for (int i : this.pageIndexes) {
            if (first) {
                first = false;
            } else {
                str.append(',');
            }
            str.append(i);
        }
        return str.toString();
    }

    public boolean isFirstInSpread() {
        // In right-to-left order the highest number comes first in reading order.
        return this.issueLayout.isRightToLeftOrder() ? this.pageNumber == this.issueLayout.getPageList(false).size() : this.pageNumber == 1;
    }

    public boolean isLastInSpread() {
        return this.issueLayout.isRightToLeftOrder() ? this.pageNumber == 1 : this.pageNumber == this.issueLayout.getPageList(false).size();
    }

    /** The page stands alone in double page mode: the issue's opening page, or a last page without a partner. */
    public final boolean isSingle() {
        return isFirstInSpread() || isSpreadPage();
    }

    /** The page is wider than it is tall, a spread printed as one page. */
    public final boolean isWide() {
        return layoutRect != null && layoutRect.width > layoutRect.height;
    }

    public final boolean isSpreadPage() {
        // With an even page count only the last page in reading order qualifies; with an odd
        // count, left to right marks the last two, so seven pages give 6 and 7, while right to
        // left still gives only page 1.
        return (double) issueLayout.getPageList(false).size() % 2 == 0.0 ? this.issueLayout.isRightToLeftOrder() ? this.pageNumber == 1 : this.pageNumber == this.issueLayout.getPageList(false).size() : this.issueLayout.isRightToLeftOrder() ? this.pageNumber == 1 : this.pageNumber == this.issueLayout.getPageList(false).size() || this.pageNumber + 1 == this.issueLayout.getPageList(false).size();
    }

    @Override
    public final int hashCode() {
        // Seed 17 and multiplier 31 over layout, issue, number, label, section and rect; the lists
        // are left out, so pages differing only in entries hash alike.
        int hc = 17;
        int hash1 = hc * 31 + (this.issueLayout != null ? this.issueLayout.hashCode() : 0);
        int hash2 = (hash1 * 31 + (this.issue != null ? this.issue.hashCode() : 0)) * 31 + this.pageNumber;
        hash2 *= 31;
        hash2 += this.pageLabel != null ? this.pageLabel.hashCode() : 0;
        hash2 *= 31;
        hash2 += this.sectionName != null ? this.sectionName.hashCode() : 0;
        hash2 *= 31;
        hash2 += this.layoutRect != null ? this.layoutRect.hashCode() : 0;
        return hash2;
    }

    public final boolean isLeftSide() {
        // Left to right, odd pages are on the left (3 left, 4 right); right to left, even pages
        // other than 1 are (4 left, 3 right).
        return !this.issueLayout.isRightToLeftOrder() ? this.pageNumber == 1 || this.pageNumber % 2 != 0 : this.pageNumber != 1 && this.pageNumber % 2 == 0;
    }

    public void scrollToPage() {
        this.issueLayout.getIssue().setPriority(this.pageNumber);
    }

    @Override
    public final String toString() {
        StringBuilder append = (new StringBuilder("Page ")).append(this.pageNumber).append(" ");
        boolean flag;
        // The label is printed only when it is non-empty and differs from the number.
        if (!TextUtils.isEmpty(this.pageLabel) && !String.valueOf(this.pageNumber).equals(this.pageLabel)) {
            flag = true;
        } else {
            flag = false;
        }
        append = append.append(flag ? this.pageLabel : "");
        boolean flag1;
        if (!TextUtils.isEmpty(this.sectionName)) {
            flag1 = true;
        } else {
            flag1 = false;
        }
        append = append.append(flag1 ? " Section=" + this.sectionName : "");
        boolean flag2;
        if (this.issueLayout != null && this.issueLayout.getIssue() != null) {
            flag2 = true;
        } else {
            flag2 = false;
        }
        // With label A3, section News and only issue set, the result is Page 3 A3 Section=News
        // From Issue: followed by the issue id.
        append = append.append(flag2 ? "From Issue Layout: " + this.issueLayout.getIssue().getIssueId() : "");
        String sb;
        if (this.issue != null) {
            sb = " From Issue: " + this.issue.getIssueId();
        } else {
            sb = "";
        }
        append = append.append(sb);
        return append.toString();
    }
}
