package actions

/**
 * The dialog of the actions on a bookmark. Whoever opens it is its Listener (BookmarkActionHandler
 * holds the bookmarks screen, service and title); the listener declares no callbacks of its own.
 */
class ActionsDialog {
    interface Listener
}
