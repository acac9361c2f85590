package ads;

import java.util.List;

import app.library.MyLibraryItem;

/** Gives library items the plastic-bag advertisements fetched for their issues. */
public final class PlasticBagAds {

    private PlasticBagAds() {
    }

    /** Sets the item's advertisement to that of the entry with its issue id; none leaves it unchanged. */
    public static void attach(List<MyLibraryItem> rights, MyLibraryItem item) {
        if (rights == null || item.issueId == null) {
            return;
        }
        for (MyLibraryItem right : rights) {
            if (item.issueId.equals(right.issueId)) {
                item.advertisement = right.advertisement;
                return;
            }
        }
    }
}
