/*
 * When the root element ends, replaces the stored expunges for a library item with the parsed
 * list. It first deletes the existing rows through ExpungeMigration, then inserts one row per
 * Expunge inside a single transaction. Enums are written as ordinals and rects as Gson JSON,
 * matching what ExpungeLoader reads back.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.library.MyLibraryItem;

import app.di3.AppContext;

import migration.ExpungeMigration;

import logging.Logger;

public final class ExpungeSaver implements EndElementListener {

    public final ExpungeParser parser;
    public final MyLibraryItem libraryItem;

    public ExpungeSaver(ExpungeParser expungeParser, MyLibraryItem item) {
        parser = expungeParser;
        libraryItem = item;
    }

    @Override
    public final void end() {
        ArrayList<Expunge> expunges = parser.expunges;
        // Because the empty check comes before the delete, a document with no expunges leaves any
        // earlier stored rows in place.
        if (expunges.isEmpty()) {
            return;
        }
        // The delete runs before the transaction begins and outside it, so a rolled-back insert
        // does not bring the deleted rows back.
        ExpungeMigration.deleteExpunge(libraryItem);
        ContentValues values = new ContentValues();
        SQLiteDatabase database = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (database != null) {
            try {
                database.beginTransaction();
                for (Expunge item : expunges) {
                    // One ContentValues is reused for every row, and clearing it stops keys from
                    // the previous row carrying over.
                    values.clear();
                    values.put("my_library_item_id", item.myLibraryItemId);
                    values.put("page_number", item.pageNumber);
                    values.put("label", item.label);
                    values.put("label_orientation", item.labelOrientation);
                    values.put("font_name", item.fontName);
                    values.put("font_size", item.fontSize);
                    values.put("font_color", item.fontColor);
                    // Ordinals are stored, and ExpungeLoader indexes values() with them.
                    values.put("border_style", item.borderStyle.ordinal());
                    values.put("border_thickness", item.borderThickness.ordinal());
                    values.put("border_color", item.borderColor);
                    values.put("fill_color", item.fillColor);
                    String json = new Gson().toJson(item.rects);
                    values.put("rects", json);
                    database.insert("expunges", null, values);
                }
                // The transaction is marked successful only when every insert runs without
                // throwing. After a logged exception, endTransaction rolls all the inserts back.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                database.endTransaction();
            }
        }
    }
}
