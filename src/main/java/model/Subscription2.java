package model;

import java.io.Serializable;
import java.util.Date;

/**
 * A publication the user has on auto-delivery with one service: the server's item id, the
 * service's name, the publication's cid and what the list shows of it. Rows of the local
 * "subscriptions" table.
 */
public final class Subscription2 implements Serializable {
    public final long id;
    public final String serviceName;
    public final String cid;
    public final String title;
    public final String country;
    public final String language;
    /** When this row was read, from the server or the table; lists sort by it. */
    public final Date date;

    public Subscription2(long id, String serviceName, String cid, String title, String country, String language) {
        this.id = id;
        this.serviceName = serviceName;
        this.cid = cid;
        this.title = title;
        this.country = country;
        this.language = language;
        this.date = new Date();
    }
}
