/*
 * Wraps Android's SQLiteOpenHelper around a single file, library.db. The constructor only records
 * the name and version, and nothing touches disk until getDatabase or one of its aliases first
 * asks for a writable handle. For a new file the framework then runs onCreate, which executes the
 * TABLES statements and then the index statements collected from four other classes. An open
 * failure is logged and turned into null, so every caller must handle a null database. refresh
 * reads and writes no table; it only posts an event on the app's event bus.
 */
package app.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import alsano.AlsaNoSchema;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;
import app.mylibrary.MyLibraryStatsDbAdapter;
import dalnelia.BundleIndexMigration;
import logging.Logger;
import migration.ExpungeMigration;

/**
 * The app's database: the library's issues and reading statistics, the catalog of the services,
 * the subscriptions and the pending offline actions. The tables and their indexes are created on
 * first open. getDatabase() (and its other names) opens it for writing, or gives null when it
 * can't be opened.
 */
public final class DatabaseProvider extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "library.db";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file; raising it makes
     * the framework call onUpgrade for existing files.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Executed in array order by onCreate. There is no IF NOT EXISTS, so these statements rely on
     * onCreate running only for a file that has no tables yet.
     */
    static final String[] TABLES = new String[]{
            "CREATE TABLE my_library_items (issue_id TEXT, title TEXT, pages_count INTEGER, enable_smart INTEGER, "
                    + "parent_name TEXT, country TEXT, language TEXT, state INTEGER, license_urls TEXT, "
                    + "current_page_number INTEGER, certificate TEXT, advice INTEGER, is_right_to_left INTEGER, "
                    + "message_id INTEGER, download_date TEXT, expiration_date TEXT, prevent_cleanup INTEGER, "
                    + "service_name TEXT, sound_disabled INTEGER, layout_version INTEGER, language_support TEXT, "
                    + "is_opened INTEGER, is_smartflow_disabled INTEGER, is_bookmarks_restricted INTEGER, "
                    + "is_page_printing_disabled INTEGER, is_article_printing_disabled INTEGER, "
                    + "is_comments_disabled INTEGER, is_article_email_sharing_disabled INTEGER, "
                    + "is_diggit_disabled INTEGER, is_delicious_disabled INTEGER, is_facebook_disabled INTEGER, "
                    + "is_twitter_disabled INTEGER, is_livejournal_disabled INTEGER, is_wordpress_disabled INTEGER, "
                    + "is_evernote_disabled INTEGER, is_instapaper_disabled INTEGER, is_onenote_disabled INTEGER, "
                    + "is_translation_disabled INTEGER, is_translation_disabled_by_publisher INTEGER, "
                    + "is_copy_article_disabled INTEGER, is_vote_disabled INTEGER, enc_type INTEGER, "
                    + "is_tracked INTEGER, parent_cid TEXT, supplement_name TEXT, background_color TEXT, "
                    + "width INTEGER, height INTEGER, message_date TEXT, expunge_version TEXT, sent_time INTEGER, "
                    + "mylibrary_type INTEGER, base_dir TEXT, schedule TEXT, disable_feature1 TEXT, "
                    + "additional_raw_data TEXT, is_sample_content INTEGER, renew_error INTEGER);",
            "CREATE TABLE my_library_stats (issue_id TEXT, open_time TEXT, reported INTEGER);",
            "CREATE TABLE my_library_recent_orders (service_id INTEGER, CID TEXT, issue_date INTEGER, "
                    + "width INTEGER, height INTEGER);",
            "CREATE TABLE expunges (my_library_item_id INTEGER, page_number INTEGER, label TEXT, "
                    + "label_orientation INTEGER, font_name TEXT, font_size REAL, font_color TEXT, "
                    + "border_style INTEGER, border_thickness INTEGER, border_color TEXT, fill_color TEXT, rects TEXT);",
            "CREATE TABLE subscriptions (id INTEGER, service_name TEXT, cid TEXT, title TEXT, country TEXT, "
                    + "language TEXT);",
            "CREATE TABLE newspapers (cid TEXT, service_id INTEGER, date_latest INTEGER, date_activated INTEGER, "
                    + "expunge_version TEXT, layout_version INTEGER, radio_disabled INTEGER, issue_version INTEGER, "
                    + "preview_width INTEGER, preview_height INTEGER, title_is_featured INTEGER, "
                    + "featured_order_num INTEGER);",
            "CREATE TABLE newspapers_latest_date (service_id INTEGER);",
            "CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER);",
            "CREATE TABLE newspapers_to_bundles (service_id INTEGER, cid TEXT, bundle_id TEXT);",
            "CREATE TABLE newspaper_group (service_id INTEGER);",
            "CREATE TABLE countries (service_id INTEGER);",
            "CREATE TABLE categories (service_id INTEGER);",
            "CREATE TABLE bundles (service_id INTEGER);",
            "CREATE TABLE books (cid TEXT);",
            "CREATE TABLE issue_articles (cid TEXT);",
            "CREATE TABLE offline_actions (service_id INTEGER, action_type INTEGER, payload TEXT);",
            "CREATE TABLE reading_map_sta (type INTEGER);",
            "CREATE TABLE radio_state (service_id INTEGER, issue_id TEXT, current_article INTEGER, "
                    + "current_section INTEGER, opened_articles TEXT);",
            "CREATE TABLE tracking_events (id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT, created INTEGER);",
            "CREATE TABLE pages (my_library_item_id TEXT, page_number INTEGER, page_name TEXT, section_name TEXT, "
                    + "width INTEGER, height INTEGER, zoom_scales TEXT);",
    };

    public final Context context;
    public final AppSettings settings;
    public final GeneralInfo generalInfo;
    public final AppConfiguration config;

    public DatabaseProvider(Context context, AppSettings settings, GeneralInfo generalInfo, AppConfiguration config) {
        // A null CursorFactory gives the framework's default cursors. Opening is lazy: this call
        // does not create or open the file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.settings = settings;
        this.generalInfo = generalInfo;
        this.config = config;
    }

    /**
     * The framework runs this inside a transaction, so a statement that throws rolls the whole
     * creation back and the open fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : TABLES) {
            db.execSQL(statement);
        }
        // The index statements run after all the tables exist, since an index can only be built on
        // a table that is already there.
        String[][] indexes = new String[][]{
                MyLibraryStatsDbAdapter.indexStatements,
                ExpungeMigration.indexStatements,
                BundleIndexMigration.indexStatements,
                AlsaNoSchema.READING_MAP_INDEXES,
        };
        for (String[] statements : indexes) {
            for (String statement : statements) {
                db.execSQL(statement);
            }
        }
    }

    /**
     * This body is empty: a version change alters no table, and the schema stays as TABLES built
     * it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The database, opened for writing; null when it can't be opened.
     */
    public SQLiteDatabase getDatabase() {
        // The helper caches the open handle, so later calls return the same connection without
        // running onCreate again.
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // Only SQLiteException is caught and turned into null; any other exception still
            // reaches the caller.
            Logger.error(e);
            return null;
        }
    }

    /**
     * Has the same result as getDatabase, including null when the file can't be opened.
     */
    public SQLiteDatabase openDatabase() {
        return getDatabase();
    }

    /**
     * Has the same result as getDatabase, including null on failure.
     */
    public SQLiteDatabase open() {
        return getDatabase();
    }

    /**
     * Has the same result as getDatabase, including null on failure.
     */
    public SQLiteDatabase database() {
        return getDatabase();
    }

    /**
     * The stored catalog changed: the catalogs cached from it (the featured publications come from
     * its newspapers table) are dropped.
     */
    public void refresh() {
        // The event goes to the shared bus instance, and this method waits for no listener.
        bus.EventBus.Companion.getInstance().post(new app.events2.FeaturedPublicationsChanged());
    }
}
