/*
 * Holds the identity of one issue: id, title, date, language, version and masthead image URLs.
 * fromJson accepts two JSON shapes and passes both through the id constructor, which takes year
 * and date from fixed positions in the id. Masthead URLs are set afterwards by a
 * MastheadImageConsumer once the image server is known. The library record and newspaper slug are
 * looked up on demand and cached in their fields.
 */
package app.layout2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.account.PreviewClient;
import app.di3.AppContext;
import app.images.ImageServer;
import app.json.JsonUtils;
import app.library.MyLibraryItem;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IssueInfo {

    public String title;
    public String year;
    public Date date;
    public String issueId;
    public String newspaperSlug;
    public String colorImageUrl;
    public String whiteImageUrl;
    public int version;
    public String language;

    @Deprecated
    public MyLibraryItem issueRecord;

    @SuppressLint("CheckResult")
    public static IssueInfo fromJson(JsonObject jsonIssueInfo) {
        if (jsonIssueInfo.isJsonNull()) {
            return null;
        }
        IssueInfo issueInfo;
        // An issueVer or version key selects the newspaper shape, whose id has to be rebuilt;
        // otherwise id, title and cid are read directly.
        if (jsonIssueInfo.has("issueVer") || jsonIssueInfo.has("version")) {
            final JsonObject newspaper = JsonUtils.getObject("newspaper", jsonIssueInfo);
            final String newspaperName = JsonUtils.getString(newspaper, "name", null);
            String date = JsonUtils.getString(jsonIssueInfo, "date", null);
            final String newspaperCid = JsonUtils.getString(newspaper, "cid", null);

            if (jsonIssueInfo.has("issueVer")) {
                JsonUtils.getInt(jsonIssueInfo, "issueVer", 0);
            } else if (jsonIssueInfo.has("version")) {
                JsonUtils.getInt(jsonIssueInfo, "version", 0);
            }

            String issueId;

            // The date is reduced to yyyyMMdd digits; if it is missing or in another form the
            // exception is ignored and the unchanged value goes into the id, a missing one as the
            // text null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
            try {
                Date dt = sdf.parse(date);
                if (dt != null) {
                    date = sdf2.format(dt);
                }
            } catch (Exception ignore) {
            }

            // The id is cid, date digits and the fixed tail 00000000001001; a four-character cid
            // puts the date digits at positions 4 to 11, where parseDate reads them.
            issueId = String.format(
                    Locale.US,
                    "%s%s%s%02d%s",
                    newspaperCid,
                    date,
                    "000000",
                    0,
                    "001001");

            issueInfo = new IssueInfo(issueId, newspaperName);

            issueInfo.newspaperSlug = JsonUtils.getFirstString(jsonIssueInfo, null, "slugs.newspaper");

            JsonObject mastheads = JsonUtils.getFirstObject(newspaper, "Mastheads", "mastheads");

            if (mastheads != null) {
                // The consumer may run after fromJson returns, so the image URLs can still be null
                // when first read.
                ImageServer.getInstance().subscribe(new MastheadImageConsumer(mastheads, issueInfo));
            }
        } else {
            String issueId = JsonUtils.getFirstString(jsonIssueInfo, null, "id", "Id");
            String title = JsonUtils.getFirstString(jsonIssueInfo, null, "title", "Title");
            String newspaperCid = JsonUtils.getFirstString(jsonIssueInfo, null, "cid", "CID");

            issueInfo = new IssueInfo(issueId, title);

            issueInfo.language = JsonUtils.getFirstString(jsonIssueInfo, null, "Language", "language");

            // Replaces the first four id characters that the constructor stored.
            issueInfo.year = newspaperCid;

            JsonObject mastheads = JsonUtils.getFirstObject(jsonIssueInfo, "Mastheads", "mastheads");
            if (mastheads != null) {
                ImageServer.getInstance().subscribe(new MastheadImageConsumer(mastheads, issueInfo));
            }
        }

        return issueInfo;
    }

    public IssueInfo() {
    }

    public IssueInfo(String issueId, int version, String title, String lang) {
        this(issueId, title);
        this.language = lang;
        this.version = version;
    }

    /**
     * A non-empty id shorter than four characters makes substring throw; ids under twelve
     * characters leave date null.
     */
    public IssueInfo(String issueId, String title) {
        this.issueId = issueId;
        this.title = title;
        if (!TextUtils.isEmpty(issueId)) {
            this.year = issueId.substring(0, 4);
        }
        this.date = parseDate(issueId);
    }

    public static Date parseDate(String issueId) {
        // Characters 4 to 11 are parsed as yyyyMMdd; a failure is logged and yields null.
        String dateDigits = TextUtils.isEmpty(issueId) ? null : issueId.length() > 11 ? issueId.substring(4, 12) : null;
        Date res = null;
        if (!TextUtils.isEmpty(dateDigits)) {
            try {
                res = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateDigits);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        return res;
    }

    public String getYear() {
        return year;
    }

    public String getColorImageUrl(int height) {
        // The height is appended with an ampersand, relying on the stored URL already having a
        // query such as ?encoding=png; a URL equal to the text null counts as absent.
        return hasColorImage() ? colorImageUrl + "&height=" + height : null;
    }

    public Date getDate() {
        return date;
    }

    public String getDateDigits() {
        // Needs an id of at least twelve characters, otherwise substring throws.
        return issueId.substring(4, 12);
    }

    public String formatDate(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public String getIssueId() {
        return issueId;
    }

    public MyLibraryItem getIssueRecord() {
        // The library is searched only while no record is cached; when it finds none, a local-only
        // placeholder with this id is created and cached, so later calls skip the search.
        MyLibraryItem record = issueRecord;
        String issueId = this.issueId;
        if (record == null) {
            issueRecord = AppContext.getComponent().getMyLibrary().findItem(issueId);
        }
        if (issueRecord == null) {
            issueRecord = new MyLibraryItem();
            issueRecord.issueId = issueId;
            issueRecord.localOnly = true;
        }
        return issueRecord;
    }

    public String getThumbnailUrl(int pageNumber, Service service) {
        return fetchThumbnailUrl(pageNumber, service);
    }

    public String fetchThumbnailUrl(int pageNumber, Service service) {
        return new PreviewClient().request(new ThumbnailRequest(this, service, pageNumber));
    }

    public String getNewspaperSlug() {
        // Starts from the year value, used as the catalog lookup key, and replaces it with the
        // publication's display cid when one is found; a slug already set by fromJson skips all of
        // this.
        if (newspaperSlug == null) {
            newspaperSlug = getYear();
            Publication2 publication = AppContext.getComponent().getCatalog().findPublication(null, getYear());
            if (publication != null) {
                newspaperSlug = publication.getDisplayCid();
            }
        }
        return newspaperSlug;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public String getWhiteImageUrl(int height) {
        return hasWhiteImage() ? whiteImageUrl + "&height=" + height : null;
    }

    public boolean hasColorImage() {
        return colorImageUrl != null && !colorImageUrl.equals("null");
    }

    public boolean hasWhiteImage() {
        return whiteImageUrl != null && !whiteImageUrl.equals("null");
    }
}
