/*
 * Rebuilds the stored Expunge objects for an issue from the "expunges" table, with one object per
 * row. Enum columns hold ordinals, which are mapped back by indexing into values(). The rects
 * column holds JSON, which is decoded through ExpungeRectsToken into a list of TextRect. The
 * method returns null when the query gives no cursor, and an empty list when there are no matching
 * rows.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import app.layout2.IssueLayout;

import app.sqlite.Database;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.library.MyLibraryItem;

import app.di3.AppContext;

import logging.Logger;

public final class ExpungeLoader {

    public static ArrayList<Expunge> loadExpunges(IssueLayout content) {
        MyLibraryItem item = content.issue;
        SQLiteDatabase database = AppContext.getInstance().myLibraryDataSource.getDatabase();
        String whereClause = "my_library_item_id = ?";
        // The key is the issue's lastModified. ExpungeStartListener copies that same value into
        // myLibraryItemId, which ExpungeSaver writes to my_library_item_id, so the rows match on
        // it.
        String[] whereArgs = new String[]{String.valueOf(item.lastModified)};
        Cursor cursor = Database.query(database, "expunges", null, whereClause, whereArgs, null);
        // Null means the query itself failed. An issue with no stored expunges gets an empty list
        // instead.
        if (cursor == null) {
            return null;
        }
        final Type tokenType = new ExpungeRectsToken().getType();
        try {
            ArrayList<Expunge> expunges = new ArrayList<>();
            // Column indices are resolved once, before the loop, and then reused for every row.
            int library_item_idIndex = cursor.getColumnIndex("my_library_item_id");
            int page_numberIndex = cursor.getColumnIndex("page_number");
            int labelIndex = cursor.getColumnIndex("label");
            int label_orientationIndex = cursor.getColumnIndex("label_orientation");
            int font_nameIndex = cursor.getColumnIndex("font_name");
            int font_sizeIndex = cursor.getColumnIndex("font_size");
            int font_colorIndex = cursor.getColumnIndex("font_color");
            int border_styleIndex = cursor.getColumnIndex("border_style");
            int border_thicknessIndex = cursor.getColumnIndex("border_thickness");
            int border_colorIndex = cursor.getColumnIndex("border_color");
            int fill_colorIndex = cursor.getColumnIndex("fill_color");
            int rectsIndex = cursor.getColumnIndex("rects");

            while (cursor.moveToNext()) {
                Expunge expunge = new Expunge();
                expunge.myLibraryItemId = cursor.getLong(library_item_idIndex);
                expunge.pageNumber = cursor.getInt(page_numberIndex);
                expunge.label = cursor.getString(labelIndex);
                expunge.labelOrientation = cursor.getInt(label_orientationIndex);
                expunge.fontName = cursor.getString(font_nameIndex);
                expunge.fontSize = cursor.getInt(font_sizeIndex);
                expunge.fontColor = cursor.getInt(font_colorIndex);
                // The stored number is used as an index, so the enum's constant order must stay as
                // ExpungeSaver's ordinal() wrote it. A value out of range throws
                // ArrayIndexOutOfBoundsException, which leaves the method after the finally block
                // closes the cursor.
                expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(border_styleIndex)];
                expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(border_thicknessIndex)];
                expunge.borderColor = cursor.getInt(border_colorIndex);
                expunge.fillColor = cursor.getInt(fill_colorIndex);

                // A rects value that cannot be decoded is logged and the row is still added,
                // keeping the rects list it was created with.
                try {
                    Gson gson = new Gson();
                    String json = cursor.getString(rectsIndex);
                    expunge.rects = gson.fromJson(json, tokenType);
                } catch (Exception e) {
                    Logger.log(e);
                }
                expunges.add(expunge);
            }
            return expunges;
        } finally {
            // Closing in finally releases the cursor on a normal return and on any exception from
            // the loop.
            cursor.close();
        }
    }

}
