/*
 * Keeps the SQLite tables behind offline search. The constructor creates any missing FTS tables:
 * article content with a stemming tokenizer, suggestion text sharing the same docids, search
 * history, and an fts4aux view over the suggestions. indexIssue walks an issue's pages and indexes
 * each first-seen article into both the content and suggestion tables. removeIssue deletes the
 * matching suggestion rows by docid before the content rows. query turns any raw SELECT into a
 * list of column-to-string maps.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.account.DatabaseProvider;
import app.layout2.Article;
import app.layout2.IssueInfo;
import app.layout2.IssueLayout;
import app.layout2.Page;
import app.layout2.TextBlock;
import app.library.MyLibraryItem;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SearchDatabase {
    public final SQLiteDatabase db;

    public SearchDatabase(DatabaseProvider dbProvider) {
        db = dbProvider.getDatabase();
        HashSet hashSet = new HashSet();
        // Passing -1 reads every table name, and only missing tables are created, so constructing
        // this again on an existing database is harmless.
        ArrayList query = query(-1, "SELECT name FROM sqlite_master WHERE type = 'table'");
        int size = query.size();
        for (int i = 0; i < size; i++) {
            hashSet.add((String) ((HashMap) query.get(i)).get("name"));
        }
        if (!hashSet.contains("full_text_search")) {
            SQLiteDatabase sQLiteDatabase = db;
            // The porter tokenizer stems words, so a search for "running" also matches "run".
            StringBuilder x = new StringBuilder("CREATE VIRTUAL TABLE full_text_search USING FTS4 (issue_id TEXT NOT NULL,issue_title TEXT NOT NULL,issue_publish_date TEXT NOT NULL,language_code TEXT,article_id TEXT NOT NULL,article_title TEXT,article_subtitle TEXT,article_annotation TEXT,article_text TEXT, tokenize=");
            x.append("porter");
            x.append(");");
            sQLiteDatabase.execSQL(x.toString());
        }
        if (!hashSet.contains("suggestions")) {
            SQLiteDatabase sQLiteDatabase2 = db;
            // The simple tokenizer leaves words unstemmed, so snippets drawn from this table keep
            // their original forms.
            StringBuilder x2 = new StringBuilder("CREATE VIRTUAL TABLE suggestions USING FTS4 (article_title TEXT,article_text TEXT, tokenize=");
            x2.append("simple");
            x2.append(");");
            sQLiteDatabase2.execSQL(x2.toString());
        }
        if (!hashSet.contains("full_text_search_history")) {
            db.execSQL("CREATE VIRTUAL TABLE full_text_search_history USING FTS4 (history_text TEXT, history_time LONG);");
        }
        if (!hashSet.contains("full_text_search_index")) {
            // fts4aux exposes per-term statistics of the suggestions table.
            db.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    /**
     * Doubles single quotes so the text can sit inside a SQL string literal; for example, it's
     * becomes it''s.
     */
    public static String escape(String str) {
        return str.replace("'", "''");
    }

    public final void removeIssue(MyLibraryItem myLibraryItem) {
        SQLiteDatabase sQLiteDatabase = this.db;
        try {
            String issueId = String.valueOf(myLibraryItem.getIssueId());
            // The docids are read first because the suggestion rows share them; deleting the
            // content rows first would lose that link.
            Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT docid from full_text_search WHERE issue_id LIKE ?", new String[]{issueId});
            while (rawQuery.moveToNext()) {
                sQLiteDatabase.execSQL("DELETE FROM suggestions WHERE docid = " + rawQuery.getInt(0));
            }
            rawQuery.close();
            sQLiteDatabase.execSQL("DELETE FROM full_text_search WHERE issue_id LIKE ?", new Object[]{issueId});
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    /**
     * An article whose title was already gathered through an earlier article's chain is skipped,
     * so a story continued across pages is indexed once, through its first part. Any failure stops
     * the walk and is logged.
     */
    public final void indexIssue(MyLibraryItem myLibraryItem) {
        try {
            IssueLayout load = IssueLayout.load(myLibraryItem);
            ArrayList arrayList = new ArrayList();
            List pageList = load.getPageList(false);
            int size = pageList.size();
            for (int i = 0; i < size; i++) {
                Page page = load.getPage(i);
                if (page != null) {
                    List<Article> list = page.areas;
                    if (list != null) {
                        int size2 = list.size();
                        for (int i2 = 0; i2 < size2; i2++) {
                            Article article = page.areas.get(i2);
                            if (article != null && !arrayList.contains(article.getTitle())) {
                                Iterator it = article.collectChain(true, true).iterator();
                                while (it.hasNext()) {
                                    String title = ((Article) it.next()).getTitle();
                                    if (!arrayList.contains(title)) {
                                        arrayList.add(title);
                                    }
                                }
                                indexArticle(article);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    public final void indexArticle(Article article) {
        SQLiteDatabase sQLiteDatabase = this.db;
        StringBuilder sb = new StringBuilder();
        ArrayList texts;
        try {
            // If the text cannot be collected, the article is logged and skipped without touching
            // the tables.
            texts = article.collectText(true, true, false);
        } catch (Throwable th) {
            Logger.error(th);
            return;
        }
        Iterator it = texts.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
        }
        IssueInfo issueInfo = article.publication;
        String issueId = issueInfo.getIssueId();
        TextBlock caption = article.getCaption(true);
        TextBlock caption2 = article.subtitle;
        TextBlock lead = article.getLead();
        // The US locale keeps the stored date as plain yyyy-MM-dd whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // A missing caption, subtitle or lead is stored as an empty string.
            String captionText = caption == null ? "" : caption.text;
            String subtitleText = caption2 == null ? "" : caption2.text;
            String leadText = lead == null ? "" : lead.text;
            String articleText = sb.toString();
            sQLiteDatabase.execSQL(
                    "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);",
                    new Object[]{
                            String.valueOf(issueId),
                            issueInfo.getTitle(),
                            simpleDateFormat.format(issueInfo.getDate()),
                            String.valueOf(issueInfo.language),
                            String.valueOf(article.slug),
                            captionText,
                            subtitleText,
                            leadText,
                            articleText
                    });
            // last_insert_rowid() gives the suggestion row the docid of the content row just
            // written, so these two statements must run back to back on this connection;
            // removeIssue relies on that shared docid.
            sQLiteDatabase.execSQL(
                    "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);",
                    new Object[]{captionText, articleText});
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    /**
     * Returns one HashMap per row, mapping each column name to its value as a string. A positive
     * limit stops reading after that many rows; for example, a limit of 5 returns at most 5 maps.
     * Cursor type 1 is read as an int, 2 as a float and 3 as a string, and any other type, such as
     * a blob, throws.
     */
    public final ArrayList query(int i, String str) {
        Cursor rawQuery = this.db.rawQuery(str, null);
        ArrayList arrayList = new ArrayList();
        String[] columnNames = rawQuery.getColumnNames();
        int length = columnNames.length;
        // A limit of zero or less reads every row.
        while ((i <= 0 || i > arrayList.size()) && rawQuery.moveToNext()) {
            HashMap hashMap = new HashMap(length);
            int i3 = 0;
            while (i3 < length) {
                String str2 = columnNames[i3];
                int type = rawQuery.getType(i3);
                String valueOf;
                if (type != 0) {
                    if (type == 1) {
                        valueOf = String.valueOf(rawQuery.getInt(i3));
                    } else if (type == 2) {
                        valueOf = String.valueOf(rawQuery.getFloat(i3));
                    } else if (type != 3) {
                        StringBuilder x = new StringBuilder("Conversion not supported (");
                        x.append(rawQuery.getType(i3));
                        x.append(")");
                        throw new RuntimeException(x.toString());
                    } else {
                        valueOf = rawQuery.getString(i3);
                    }
                } else {
                    // SQL NULL becomes the string "null", not a Java null.
                    valueOf = "null";
                }
                hashMap.put(str2, valueOf);
                i3++;
            }
            arrayList.add(hashMap);
        }
        rawQuery.close();
        return arrayList;
    }
}
