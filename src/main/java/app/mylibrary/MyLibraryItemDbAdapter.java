/*
 * Maps MyLibraryItem objects to rows of the my_library_items table and runs the inserts, updates
 * and deletes against the database held by AppContext's myLibraryDataSource. toContentValues
 * builds the full row, and insert and update write all of it. updateDownloadDate, updateSize and
 * updateState each touch only one or two columns. Rows are addressed by ROWID, taken from the
 * item's lastModified field or from a docId the caller passes. Most methods return early when the
 * database is null, and all of them catch and log database failures instead of rethrowing.
 */
package app.mylibrary;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.gallery.LogUtil;

import app.di3.AppContext;

import app.library.MyLibraryItem;

import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.sqlite.Database;

public final class MyLibraryItemDbAdapter extends Database {

    // SimpleDateFormat is not thread-safe, so each thread gets its own instance
    public static final ThreadLocal threadLocalDateFormat = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    /**
     * Full timestamp with milliseconds and a literal Z suffix. In this class it formats only
     * expiration_date.
     */
    public static final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Builds the complete column set for one item, so insert and update always write the same
     * columns. Several columns take their values from getters with different names: country from
     * getPreviewUrlField, language from getExpungeDate, and width and height from
     * getDownloadPriority and getRank. updateSize depends on that same width and height pairing,
     * so change the two together.
     */
    public static ContentValues toContentValues(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", item.getIssueId());
        values.put("title", item.getTitle());
        values.put("pages_count", item.getDownloadCount());
        values.put("enable_smart", item.enableSmart);
        values.put("parent_name", item.parentName);
        values.put("country", item.getPreviewUrlField());
        values.put("language", item.getExpungeDate());
        values.put("state", item.state.get());

        // License URLs are stored newline-separated
        StringBuilder sb = new StringBuilder();
        // The first flag keeps a separator from appearing before the first URL. For example, URLs
        // [a, b] become "a\nb", and an empty list stores an empty string rather than NULL.
        boolean first = true;
        for (String licenseUrl : item.licenseUrls) {
            if (first) {
                first = false;
            } else {
                sb.append('\n');
            }
            sb.append(licenseUrl);
        }
        values.put("license_urls", sb.toString());
        values.put("current_page_number", item.currentPage);
        values.put("certificate", item.certificate);
        // Boolean flags such as this one are written as explicit 1 or 0 integers.
        values.put("advice", item.advice ? 1 : 0);
        values.put("is_right_to_left", item.isRadioSupportedFlag() ? 1 : 0);
        values.put("message_id", item.messageId);

        SimpleDateFormat sdf = (SimpleDateFormat) threadLocalDateFormat.get();
        Date downloadDate = item.downloadDate;
        // A missing download date falls back to the current time, so download_date always gets a
        // value here. Only year, month and day survive the pattern.
        values.put("download_date", sdf.format(downloadDate == null ? new Date() : downloadDate));

        Date issueDate = item.issueDate;
        if (issueDate == null) {
            // No expiration date: store a far-future date instead
            Calendar check = Calendar.getInstance();
            check.set(Calendar.YEAR, 2100);
            check.set(Calendar.MONTH, 0);
            check.set(Calendar.DATE, 1);
            issueDate = check.getTime();
        }
        values.put("expiration_date", utcDateFormat.format(issueDate));
        values.put("prevent_cleanup", item.preventCleanup ? 1 : 0);
        values.put("service_name", item.getServiceName());
        values.put("sound_disabled", item.soundDisabled);
        values.put("layout_version", item.layoutVersion);
        values.put("language_support", item.radioEnabled);
        values.put("is_opened", item.isPaid() ? 1 : 0);
        values.put("is_smartflow_disabled", item.smartflowDisabled ? 1 : 0);
        values.put("is_bookmarks_restricted", item.bookmarksRestricted ? 1 : 0);
        values.put("is_page_printing_disabled", item.pagePrintingDisabled ? 1 : 0);
        values.put("is_article_printing_disabled", item.articlePrintingDisabled ? 1 : 0);
        values.put("is_comments_disabled", item.commentsDisabled ? 1 : 0);
        values.put("is_article_email_sharing_disabled", item.articleEmailSharingDisabled ? 1 : 0);
        values.put("is_diggit_disabled", item.diggitDisabled ? 1 : 0);
        values.put("is_delicious_disabled", item.deliciousDisabled ? 1 : 0);
        values.put("is_facebook_disabled", item.facebookDisabled ? 1 : 0);
        values.put("is_twitter_disabled", item.twitterDisabled ? 1 : 0);
        values.put("is_livejournal_disabled", item.livejournalDisabled ? 1 : 0);
        values.put("is_wordpress_disabled", item.wordpressDisabled ? 1 : 0);
        values.put("is_evernote_disabled", item.evernoteDisabled ? 1 : 0);
        values.put("is_instapaper_disabled", item.instapaperDisabled ? 1 : 0);
        values.put("is_onenote_disabled", item.onenoteDisabled ? 1 : 0);
        values.put("is_translation_disabled", item.translationDisabled ? 1 : 0);
        values.put("is_translation_disabled_by_publisher", item.translationDisabledByPublisher ? 1 : 0);
        values.put("is_copy_article_disabled", item.copyArticleDisabled ? 1 : 0);
        values.put("is_vote_disabled", item.voteDisabled ? 1 : 0);
        values.put("enc_type", item.encType);
        // is_tracked is reset to 0 on every insert and full update, whatever the item holds.
        values.put("is_tracked", 0);
        values.put("parent_cid", item.parentCid);
        values.put("supplement_name", item.supplementName);
        values.put("background_color", item.backgroundColor);
        values.put("width", item.getDownloadPriority());
        values.put("height", item.getRank());
        values.put("message_date", item.messageDate);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.sentTime);
        Publication2.PublicationType publicationType = item.publicationType;
        // The column stores the enum's ordinal, so reordering the PublicationType constants would
        // change what existing rows mean. A null type stores SQL NULL.
        values.put("mylibrary_type", publicationType == null ? null : publicationType.ordinal());
        values.put("schedule", item.schedule);
        values.put("disable_feature1", item.cachedId);
        values.put("additional_raw_data", item.additionalRawData);
        values.put("is_sample_content", item.sampleContent ? 1 : 0);
        values.put("renew_error", item.renewError ? 1 : 0);

        File cacheDir = item.cacheDir;
        // The directory is stored as an absolute path string, and a null cacheDir stores NULL.
        values.put("base_dir", cacheDir != null ? cacheDir.getAbsolutePath(): null);

        return values;
    }

    /**
     * Removes the row whose ROWID equals item.lastModified. A null database makes this a no-op.
     */
    public static void delete(MyLibraryItem item) {
        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.delete("my_library_items", "ROWID = " + item.lastModified, null);
        } catch (SQLiteException e) {
            logging.Logger.Root logger = logging.Logger.root;
            logger.e(LogUtil.logAndBuild(logger, "MyLibraryItemDbAdapter", "Deleting my library item with id = ").append(item.lastModified)
                    .append(" from DB failed - ").append(e.getMessage()).toString());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the database is null or the
     * insert throws. The row is built before the null check, so an exception raised inside
     * toContentValues reaches the caller.
     */
    public static long insert(MyLibraryItem item) {
        ContentValues values = toContentValues(item);
        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null) {
            return -1L;
        }

        try {
            return db.insert("my_library_items", null, values);
        } catch (SQLiteException e) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            // A Timber tag applies only to the next log call on this thread, so it must come
            // directly before e().
            logger.tag("MyLibraryItemDbAdapter");
            logger.e("Inserting my library item into DB failed - %s", e.getMessage());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        return -1L;
    }

    /**
     * Rewrites every column of the row whose ROWID is item.lastModified. If no row matches, the
     * table is left unchanged and no error is raised.
     */
    public static void update(MyLibraryItem item) {
        ContentValues values = toContentValues(item);
        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.update("my_library_items", values, "ROWID = " + item.lastModified, null);
        } catch (SQLiteException e) {
            logging.Logger.Root logger = logging.Logger.root;
            logger.e(LogUtil.logAndBuild(logger, "MyLibraryItemDbAdapter", "Updating my library item with id = ").append(item.lastModified)
                    .append(" in DB failed - ").append(e.getMessage()).toString());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Writes only download_date, in the same yyyy-MM-dd form that toContentValues uses, and leaves
     * every other column untouched.
     */
    public static void updateDownloadDate(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("download_date", ((SimpleDateFormat) threadLocalDateFormat.get()).format(item.downloadDate));
        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.update("my_library_items", values, "ROWID = " + item.lastModified, null);
        } catch (SQLiteException e) {
            logging.Logger.Root logger = logging.Logger.root;
            logger.e(LogUtil.logAndBuild(logger, "MyLibraryItemDbAdapter", "Updating my library item with id = ").append(item.lastModified)
                    .append(" in DB failed - ").append(e.getMessage()).toString());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Refreshes width and height from the same getters that toContentValues uses. Any failure,
     * including a null database reaching update, is caught as a Throwable and logged.
     */
    public static void updateSize(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("width", item.getDownloadPriority());
        values.put("height", item.getRank());
        try {
            AppContext.getInstance().myLibraryDataSource.getDatabase().update("my_library_items", values, "ROWID = " + item.lastModified, null);
        } catch (Throwable e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Sets state on a row by its ROWID without needing the item. The caller passes the same int
     * form that toContentValues reads from item.state.get().
     */
    public static void updateState(int state, long docId) {
        ContentValues values = new ContentValues();
        values.put("state", state);

        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.update("my_library_items", values, "ROWID = " + docId, null);
        } catch (SQLiteException e) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("MyLibraryItemDbAdapter");
            logger.e("Updating my library item with id = " + docId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
