/*
 * Represents one catalog entry and the values derived from its fields, with its issues held in
 * childIssues and a separate children list. getMaxPages and getLatestIssueDate fold childIssues
 * into one value, while getServices walks children recursively. Equality and hashing both rest on
 * cid plus issueDate alone, so two objects with the same pair act as one key in sets and maps.
 * PublicationType maps catalog type strings to four kinds. parseSchedule turns schedule text,
 * including seven-character weekday masks, into a BillingPeriod.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.account.BillingPeriod;
import app.account.NewspaperItem;

import catalogitems.ArticleBase;
import catalogitems.ArticleMetadata;
import catalogitems.ContentInfo;
import app.articles2.ImageRef;

import app.di3.AppContext;

import app.events.DateFormats;

import logging.Logger;

import app.documents.DocumentLoader;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public final class Publication2 extends ArticleBase implements Cloneable, NewspaperItem {

    /**
     * Matches runs of Unicode combining marks, which NFKD normalization splits off from accented
     * letters; getSearchTitle deletes them.
     */
    public static final Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    /**
     * Matches text whose first seven characters are each the expected weekday letter in either
     * case or '-', as in SMTWTFS or -M-W-F-; DOTALL lets anything, line breaks included, follow.
     */
    public static final Pattern WEEKDAY_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);
    public ArticleMetadata metadata;
    /**
     * Created on first use by getChildren; getServices reads it directly and recurses into each
     * element, so it must not contain this object or form a cycle.
     */
    public List<Publication2> children;
    /**
     * Issues of this entry; getMaxPages and getLatestIssueDate scan it together with this object's
     * own values, and it is never null.
     */
    public final ArrayList<Publication2> childIssues = new ArrayList<>();
    public Date expiryDate;
    public Integer position;
    public Publication2 parent;
    public DocumentLoader.DocumentInfo sourceInfo;
    public ArrayList sections;
    public String schedule;
    public String cid;
    public String thumbnailUrl;
    public String alternateCid;
    public boolean isSynced;
    public int type;
    public int radioChannelCount;
    public boolean radioEnabled;
    public Date issueDate;
    public boolean isPurchased;
    public boolean isFree;
    public String subtitle;
    public String publisher;
    public String category;
    public boolean hasArchive;
    public String shortTitle;
    public ContentInfo status;
    public int pages;
    public boolean enableSmart;
    public String parentCid;
    public boolean isHidden;
    public boolean isArchived;
    public int sequence;
    public String title;
    public int flags;
    /**
     * Newspaper unless set otherwise; fromSource sets Document.
     */
    public PublicationType publicationType = PublicationType.Newspaper;
    public ArrayList pageList;
    public String folderName;
    public int issueVersion;
    public ImageRef download;
    public int supplementCount;
    public boolean isLocal;
    public boolean isLocked;
    public String description;
    public String expungeVersion = "";
    /** The date of the latest issue, and when it became available (see CatalogManager.updateIssues). */
    public Date latestDate;
    public Date activatedDate;
    public int layoutVersion;
    public boolean radioDisabled;
    /** The size of the latest issue's first page. */
    public int previewWidth;
    public int previewHeight;
    public int sortOrder;
    public boolean isNew;
    public String sharingCode;
    public long fileSize;
    public String language;
    /** The publication reads right to left. */
    public boolean rightToLeft;
    /** The first page's size in pixels, as the catalog gives it; 0 while unknown. */
    public int width;
    public int height;
    /** The night edition of this issue, shown in its place in the lists; null when there is none. */
    public Publication2 nightEdition;
    public String country;
    public ArrayList tags;
    public boolean isVisible = true;
    public ArrayList articles;


    public enum PublicationType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Compares case-insensitively; null, empty or unrecognized text, "Newspaper" included,
         * falls through to Newspaper.
         */
        public static PublicationType parse(String publicationType) {
            if ("Magazine".equalsIgnoreCase(publicationType)) {
                return Magazine;
            }
            if ("Book".equalsIgnoreCase(publicationType)) {
                return Book;
            }
            if ("Document".equalsIgnoreCase(publicationType)) {
                return Document;
            }
            return Newspaper;
        }

        /**
         * Reads the plural label from the app's string resources through the shared AppContext, so
         * that context must already be set when this is called.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return AppContext.getInstance().context.getResources().getString(R.string.magazines);
                case Book:
                    return AppContext.getInstance().context.getResources().getString(R.string.books);
                case Document:
                    return AppContext.getInstance().context.getResources().getString(R.string.documents);
            }
            return AppContext.getInstance().context.getResources().getString(R.string.newspapers);
        }

        /**
         * Returns fixed lowercase English names that do not depend on locale; the empty string
         * after the switch is never reached for these four constants.
         */
        public String getAnalyticsName() {
            switch (this) {
                case Newspaper:
                    return "newspaper";
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
            }
            return "";
        }
    }

    /**
     * Builds a Document entry with the source's cid. Both source and source.category must be
     * non-null.
     */
    public static Publication2 fromSource(DocumentLoader.DocumentInfo source) {
        Publication2 pub = new Publication2();
        pub.cid = source.cid;
        pub.title = source.title;
        pub.publicationType = PublicationType.Document;
        pub.folderName = source.category.name;
        pub.sourceInfo = source;

        return pub;
    }

    @Override
    public final String getSchedule() {
        return schedule;
    }

    /**
     * Starts from this entry's own page count and keeps the largest found among childIssues; e.g.
     * 24 with issues of 32 and 16 gives 32.
     */
    public final int getMaxPages() {
        int maxPages = pages;
        for (Publication2 issue2 : childIssues) {
            maxPages = Math.max(maxPages, issue2.pages);
        }
        return maxPages;

    }

    @Override
    public final Object clone() {
        Object clonedObject = null;
        try {
            clonedObject = super.clone();
        } catch (CloneNotSupportedException exception) {
            Logger.error(exception);
        }
        return clonedObject;
    }

    /**
     * Starts from this entry's issueDate and lets an issue replace it when that issue's date is
     * later; while the running value is null the next issue's date is taken even if it is null
     * too. E.g. own date D1 with issues dated D2 (later) and null gives D2.
     */
    public final Date getLatestIssueDate() {
        Date latestIssueDate = this.issueDate;
        for (Publication2 item2 : childIssues) {
            if (latestIssueDate == null || (item2.issueDate != null && item2.issueDate.compareTo(latestIssueDate) > 0)) {
                latestIssueDate = item2.issueDate;
            }
        }
        return latestIssueDate;

    }

    // Title and subtitle with diacritics stripped, for searching
    public final String getSearchTitle() {
        StringBuilder str = new StringBuilder();
        String title = this.title;
        // NFKD splits an accented letter into its base letter plus combining marks; title must be
        // non-null or normalize throws.
        String normalizedTitel = Normalizer.normalize(title, Normalizer.Form.NFKD);
        str.append(title);
        // A stripped copy is appended only when normalization changed the text, so "Café" gives
        // "Café Cafe" and a plain ASCII title appears once.
        if (!this.title.equals(normalizedTitel)) {
            str.append(" ");
            str.append(DIACRITICS_PATTERN.matcher(normalizedTitel).replaceAll(""));
        }

        // The subtitle follows after a space and gets the same stripped copy when it has marks.
        if (!TextUtils.isEmpty(subtitle)) {
            if (str.length() > 0) {
                str.append(" ");
            }

            str.append(subtitle);
            String normalizedSub = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!subtitle.equals(normalizedSub)) {
                str.append(" ");
                str.append(DIACRITICS_PATTERN.matcher(normalizedSub).replaceAll(""));
            }
        }
        return str.toString();
    }

    @Override
    public final String getCid() {
        return this.cid;
    }

    @Override
    public final boolean isFree() {
        return this.isFree;
    }

    @Override
    public final Date getIssueDate() {
        return this.issueDate;
    }

    @Override
    public final int getIssueVersion() {
        return this.issueVersion;
    }

    @Override
    public final String getExpungeVersion() {
        return this.expungeVersion;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean equals(Object object) {
        boolean equals = true;
        if (this == object) {
            equals = true;
        } else {
            if (object != null && object.getClass() == Publication2.class) {
                Publication2 other = (Publication2) object;
                SimpleDateFormat dateFormat = DateFormats.DEFAULT;
                equals = Objects.equals(this.issueDate, other.issueDate) && Objects.equals(this.cid, other.cid);
            } else {
                equals = false;
            }

        }
        return equals;
    }

    @Override
    public final String toString() {
        StringBuilder value = new StringBuilder();
        if (!TextUtils.isEmpty(this.title)) {
            value.append(this.title + " ");
        }

        return value.length() > 0 ? value.toString() : super.toString();
    }

    @Override
    public final int hashCode() {
        return 31 * (31 + (cid == null ? 0 : cid.hashCode())) + (issueDate == null ? 0 : issueDate.hashCode());
    }

    /**
     * Creates and stores an empty list on first use, so items added to the returned list are kept.
     */
    public final List<Publication2> getChildren() {
        if (children == null) {
            this.children = new ArrayList<>();
        }

        return this.children;
    }

    @Override
    public final boolean isSponsored() {
        return false;
    }

    @Override
    public final boolean isRadioSupported() {
        // Requires radio enabled, at least one channel and a type other than 1; radioDisabled is
        // not consulted here.
        return type != 1 && radioEnabled && radioChannelCount > 0;
    }

    /**
     * Prefers alternateCid whenever it is non-null, even if empty, and falls back to cid.
     */
    public final String getDisplayCid() {
        return this.alternateCid != null ? this.alternateCid : this.cid;
    }

    @Override
    public final boolean hasSupplements() {
        return this.supplementCount > 0;
    }

    /**
     * Collects the service for this entry's serviceId plus, recursively, those of every element of
     * children; childIssues are not included. The Hashtable keys on service name, so same-named
     * services collapse to the one put last, and the result's order follows the table rather than
     * the tree. Hashtable rejects null keys, so each service must have a non-null name.
     */
    public final ArrayList<Service> getServices() {
        Hashtable<String, Service> addedServices = new Hashtable<>();
        Service service = AppContext.getInstance().services().getService(this.serviceId);
        if (service != null) {
            addedServices.put(service.getName(), service);
        }

        if (children != null && !children.isEmpty()) {
            Iterator<Publication2> it = children.iterator();
            while (it.hasNext()) {
                ArrayList<Service> childServices = it.next().getServices();
                Iterator<Service> iterator = childServices.iterator();
                while (iterator.hasNext()) {
                    Service childService = iterator.next();
                    addedServices.put(childService.getName(), childService);
                }
            }
        }
        return new ArrayList<>(addedServices.values());
    }

    @Override
    public final String getServiceName() {
        // Null when no service is registered for serviceId.
        Service service = AppContext.getInstance().services().getService(serviceId);
        return service != null ? service.getName() : null;
    }

    /**
     * Computes once and caches in shortTitle by dropping one leading, case-sensitive "The " and
     * trimming, so "The Evening Paper" becomes "Evening Paper". Later changes to title are not
     * reflected, and a null or empty title leaves it null.
     */
    public final String getShortTitle() {

        if (shortTitle == null && !TextUtils.isEmpty(title)) {
            shortTitle = title.replaceFirst("^The ", "").trim();
        }

        return shortTitle;
    }

    /**
     * False when parentCid is null or empty or names this entry itself; cid must be non-null
     * whenever parentCid is set.
     */
    public final boolean hasParentIssue() {
        if (TextUtils.isEmpty(parentCid)) {
            return false;
        }

        if (cid.equals(parentCid)) {
            return false;
        }

        return true;
    }

    @Override
    public final String getPreviewUrl() {
        return null;
    }

    @Override
    public final boolean getEnableSmart() {
        return this.enableSmart;
    }

    /**
     * Checks the lowercased text against fixed keywords first and returns null for null, empty or
     * unmatched text.
     */
    public static BillingPeriod parseSchedule(String schedule) {
        if (schedule != null && schedule.length() > 0) {
            String lowercaseSchedule = schedule.toLowerCase(Locale.US);
            if ("daily".equals(lowercaseSchedule) || "smtwsfs".equals(lowercaseSchedule)) {
                return BillingPeriod.Daily;
            }

            if ("weekly".equals(lowercaseSchedule)) {
                return BillingPeriod.Weekly;
            } else if ("biweekly".equals(lowercaseSchedule) || "bi-weekly".equals(lowercaseSchedule) || "fortnightly".equals(lowercaseSchedule) || "smtwtfsbiweekly".equals(lowercaseSchedule)) {
                return BillingPeriod.BiWeekly;
            } else if ("monthly".equals(lowercaseSchedule)) {
                return BillingPeriod.Monthly;
            } else if ("bimonthly".equals(lowercaseSchedule) || "bi-monthly".equals(lowercaseSchedule)) {
                return BillingPeriod.BiMonthly;
            } else if ("quarterly".equals(lowercaseSchedule)) {
                return BillingPeriod.Quarterly;
            } else if ("semiannual".equals(lowercaseSchedule) || "semi annual".equals(lowercaseSchedule) || "semi-annual".equals(lowercaseSchedule)) {
                return BillingPeriod.HalfYearly;
            } else if ("annual".equals(lowercaseSchedule)) {
                return BillingPeriod.Yearly;
            } else if ("biannual".equals(lowercaseSchedule) || "bi-annual".equals(lowercaseSchedule)) {
                return BillingPeriod.BiYearly;
            } else if ("irregular".equals(lowercaseSchedule)) {
                return BillingPeriod.Irregular;
            } else if ("oneoff".equals(lowercaseSchedule) || "one-off".equals(lowercaseSchedule)) {
                return BillingPeriod.OneOff;
            } else if (schedule.length() >= 7) {
                String daysSchedule = schedule.substring(0, 7);
                // replace removes every occurrence of the mask, not only the leading one, before
                // trimming.
                String scheduleWithoutDays = schedule.replace(daysSchedule, "").trim();
                // The recursive call gets shorter text, so recursion ends; a remainder under seven
                // characters can only match a keyword or give null.
                BillingPeriod period = parseSchedule(scheduleWithoutDays);
                // A period found in the remainder wins only if its constant is declared after
                // Weekly in BillingPeriod; otherwise the mask decides.
                if (period != null && period.ordinal() > BillingPeriod.Weekly.ordinal()) {
                    return period;
                }
                // Counts mask characters other than '-': one gives Weekly, five or more give
                // Daily, and two to four fall through to null. E.g. "SMTWTF-" has six and gives
                // Daily, "---W---" gives Weekly, "SM-----" gives null.
                if (Publication2.WEEKDAY_PATTERN.matcher(daysSchedule).matches()) {
                    int daysMaxLength = Math.min(7, daysSchedule.length());
                    int missedDays = 0;
                    for (int i = 0; i < daysMaxLength; i ++) {
                        if (daysSchedule.charAt(i) != '-') {
                            missedDays ++;
                        }
                    }
                    if (missedDays == 1) {
                        return BillingPeriod.Weekly;
                    } else if (missedDays >= 5) {
                        return BillingPeriod.Daily;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
