package issues

import app.library.MyLibraryItem

/**
 * The issue a table of contents is shown for.
 */
class IssueModel(@JvmField val item: MyLibraryItem)
