/*
 * Maps a page-set JSON response to a list of PageSet objects, and also serves as an error consumer
 * that logs failures under the MyLibraryController tag. apply walks the pageSets array in order,
 * copies each set's id and issue strings, and collects its page numbers into a set.
 */
package app.bookopen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

import pages.PageSet;

/**
 * Helper class to process response and extract page sets for issue.
 *
 * {"pageSets":[{"id":"hi332","issue":"CD=321321:321321","pages":[4,678,89]}]}
 */
final public class PageSetParser implements io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;

        timber.log.Timber.Forest.tag("MyLibraryController");
        timber.log.Timber.Forest.d(error);
    }

    @Override
    public Object  apply(Object element) {
        JsonObject rootObject = ((JsonElement) element).getAsJsonObject();

        // Gson's get returns null for a missing key, so a response without pageSets throws here;
        // the same applies to a missing id, issue or pages.
        JsonArray inputArray = rootObject.get("pageSets").getAsJsonArray();
        ArrayList<PageSet> pageSets = new ArrayList<>(inputArray.size());

        for (int i=0;i<inputArray.size();++i) {
            final JsonObject inputSet = inputArray.get(i).getAsJsonObject();

            PageSet pageSet = new PageSet();
            pageSet.id = inputSet.get("id").getAsString();
            pageSet.issueId = inputSet.get("issue").getAsString();

            final JsonArray inputPages = inputSet.get("pages").getAsJsonArray();
            // For an empty pages array, pages is not assigned here. An array such as [4,678,89]
            // becomes a set of three ints, and any repeated numbers are stored once.
            if (inputPages.size() > 0) {
                pageSet.pages = new HashSet<>();
                for (int j = 0; j < inputPages.size(); ++j)
                    pageSet.pages.add(inputPages.get(j).getAsInt());
            }
            pageSets.add(pageSet);
        }
        return pageSets;
    }
}
