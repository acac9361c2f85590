package listeners

import app.feed.SectionHeaderItem
import app.permissions.NotificationPermission
import java.util.Date
import java.util.LinkedHashSet

/** What the home screen does for its sections and its permission requests. */
interface HomeActionsListener {

    /** An issue (or, without [pubGuid], the latest issues) of a section was chosen. */
    fun onIssueSelected(sectionType: SectionHeaderItem.SectionType, pubGuid: String?, date: Date?)

    /** The permissions the home screen still has to ask the user for, in the order to ask. */
    fun onPermissionsChanged(permissions: LinkedHashSet<NotificationPermission>)
}
