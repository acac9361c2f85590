package com.evsanor.pressreader.android.core.catalog;

import java.io.Serializable;
import java.util.Date;

/**
 * One issue date of a publication as the server lists it: the date, the publication's cid and
 * the issue's version and expunge id.
 */
public class IssueDateInfo implements Serializable {
    public Date date;
    public String cid;
    public int version;
    public String expungeId;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    public IssueDateInfo(Publication2 publication) {
        this.date = publication.issueDate;
        this.cid = publication.cid;
    }

    public Date getDate() {
        return date;
    }
}
