package app.account;

/**
 * An issue with service and edition details on top of the IssueInfo fields.
 */
public interface NewspaperItem extends IssueInfo {
    boolean getEnableSmart();

    String getExpungeVersion();

    int getIssueVersion();

    String getPreviewUrl();

    String getSchedule();

    String getServiceName();

    boolean hasSupplements();

    boolean isRadioSupported();
}
