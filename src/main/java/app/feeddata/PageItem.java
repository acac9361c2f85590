package app.feeddata;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One page of a shared page set: its issue, size and thumbnail size.
 */
public class PageItem {

    /** Parses the issue date of the feed response. */
    public static final SimpleDateFormat issueDateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /** The form [issueDate] is kept in. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /** The form the date is shown in. */
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    public final int type;

    public int pageNumber;
    public int width;
    public int height;
    public String cid;
    public String publicationName;
    public String issueDate;
    public String issueDateText;
    public int issueVersion;
    /** The access ticket of the shared issue. */
    public String ticket;
    public int thumbnailWidth;
    public int scaledWidth;

    public PageItem(int type) {
        this.type = type;
    }
}
