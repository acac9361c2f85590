package com.evsanor.pressreader.android.mylibrary;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import app.account.BillingPeriod;

/**
 * Which issue to open: the publication's cid and the issue date, with the service it comes from
 * and, optionally, the article or page to show first.
 */
public class NewspaperInfo implements Serializable {
    public String cid;
    public Date issueDate;
    public String serviceName;
    public BillingPeriod schedule;
    public String title;
    public String year;
    public String source;
    public String articleId;
    public int pageNumber;

    public static NewspaperInfo create(String cid, Date issueDate) {
        NewspaperInfo info = new NewspaperInfo();
        info.cid = cid;
        info.issueDate = issueDate;
        return info;
    }

    public String getCid() {
        return cid;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    /** The publication's id is its cid. */
    public String getId() {
        return cid;
    }

    public void setId(String id) {
        cid = id;
    }

    public String getNewspaperId() {
        return cid;
    }

    public void setNewspaperId(String id) {
        cid = id;
    }

    public Date getDate() {
        return issueDate;
    }

    public void setDate(Date date) {
        issueDate = date;
    }

    /** The article to open is named by its slug. */
    public String getSlug() {
        return articleId;
    }

    public void setSlug(String slug) {
        articleId = slug;
    }

    public int getPage() {
        return pageNumber;
    }

    public void setPage(int page) {
        pageNumber = page;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewspaperInfo)) return false;
        NewspaperInfo other = (NewspaperInfo) o;
        return Objects.equals(cid, other.cid) && Objects.equals(issueDate, other.issueDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, issueDate);
    }
}
