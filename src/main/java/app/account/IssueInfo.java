/*
 * Read-only view of one issue: its id, date and title, and whether it is free or sponsored.
 */
package app.account;

import java.util.Date;

public interface IssueInfo {
    String getCid();

    Date getIssueDate();

    String getTitle();

    boolean isFree();

    boolean isSponsored();
}
