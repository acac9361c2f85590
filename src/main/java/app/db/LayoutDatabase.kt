package app.db

import android.database.Cursor
import app.library.MyLibraryItem
import app.sqlite.Database

/**
 * The page rows PageSaveListener stores for an issue ("pages" table).
 */
object LayoutDatabase {

    /**
     * The pages in page order (page_number, page_name, section_name, width, height,
     * zoom_scales); null without a database or on an SQLite error.
     */
    @JvmStatic
    fun queryLayout(item: MyLibraryItem): Cursor? =
            Database.rawQuery(
                    "SELECT page_number, page_name, section_name, width, height, zoom_scales FROM pages WHERE my_library_item_id=? ORDER BY page_number",
                    arrayOf(item.lastModified.toString())
            )
}
