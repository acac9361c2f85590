/*
 * Builds autocomplete phrases from the local suggestions table. The query is normalized, each word
 * becomes a prefix term, and FTS4 snippet() returns a window of about one token per word, plus one
 * if the query ends in a space. The results are normalized the same way, and duplicates are
 * dropped without regard to case. At most 10 rows are read.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import app.catalog3.SearchRequests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public final class SuggestionQuery implements Callable<List<SearchRequests.NamedValue>> {
    public final SearchDatabase database;
    public final String query;
    public final int limit;

    public SuggestionQuery(SearchDatabase searchDatabase, String str) {
        this.database = searchDatabase;
        this.query = str;
        this.limit = 10;
    }

    @Override
    public final List<SearchRequests.NamedValue> call() {
        SearchDatabase database = this.database;
        String str2 = this.query;
        int i2;
        // A trailing space means the last word is complete, so the snippet takes one more token.
        if (str2 != null && str2.length() > 0 && str2.charAt(str2.length() - 1) == ' ') {
            i2 = 1;
        } else {
            i2 = 0;
        }
        // Removes every character other than letters, digits, underscores and whitespace, then
        // collapses runs of whitespace. Quotes are removed here, which keeps the MATCH literal
        // below well-formed; for example, "New-York  ti" becomes "NewYork ti".
        String trim = str2.replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
        String[] split = trim.split("\\s");
        int length = split.length;
        StringBuilder sb = new StringBuilder();
        // Each word gets a trailing asterisk: "NewYork ti" becomes "NewYork* ti*", with a token
        // count of 2, or 3 if the query ended in a space.
        for (int i3 = 0; i3 < length; i3++) {
            sb.append(split[i3]);
            sb.append("*");
            if (i3 < length - 1) {
                sb.append(" ");
            }
        }
        int i4 = length + i2;
        String sb2 = sb.toString();
        ArrayList arrayList = new ArrayList();
        // Very short match strings are not searched; an empty query becomes "*", and a single
        // letter becomes "a*", so both return an empty list.
        if (sb2.length() < 3) {
            return arrayList;
        }
        StringBuilder sb3 = new StringBuilder();
        // The snippet arguments ask for empty match markers, no ellipsis text, a match in any
        // column (-1) and about the given number of tokens.
        sb3.append("SELECT DISTINCT (snippet(suggestions,'','','', -1, ");
        sb3.append(i4);
        sb3.append(")) AS term FROM suggestions");
        sb3.append(" WHERE suggestions MATCH '");
        sb3.append(sb2);
        sb3.append("'");
        sb3.append(" LIMIT ");
        sb3.append(this.limit);
        sb3.append(";");
        HashSet hashSet = new HashSet();
        Cursor rawQuery = database.db.rawQuery(sb3.toString(), null);
        while (rawQuery.moveToNext()) {
            // The first spelling seen for a term is kept, and later results that differ only in
            // case are dropped.
            String replaceAll = rawQuery.getString(0).replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
            if (!TextUtils.isEmpty(replaceAll) && !hashSet.contains(replaceAll.toLowerCase())) {
                hashSet.add(replaceAll.toLowerCase());
                arrayList.add(new SearchRequests.NamedValue(replaceAll));
            }
        }
        rawQuery.close();
        return arrayList;
    }
}
