/*
 * Maps a lookup from page-set id to comment set onto the page sets it was built with, assigning
 * each set its entry, and returns that same list.
 */
package app.layout2;

import pages.PageSet;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CommentsAssigner implements Function {
    public final List pageSets;

    public CommentsAssigner(List list) {
        this.pageSets = list;
    }

    @Override
    public final Object apply(Object obj) {
        HashMap hashMap = (HashMap) obj;
        List list = this.pageSets;
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            PageSet pageSet = (PageSet) it2.next();
            // An id missing from the map passes null to setComments.
            pageSet.setComments((Set) hashMap.get(pageSet.id));
        }
        return list;
    }
}
