package issueevents

/** An article or page set the user bookmarked, by its id. */
class BookmarkRef(@JvmField val id: String)

/** The collections a bookmark is saved in changed; [collection] holds their ids. */
class IssueActionEvent(@JvmField val bookmark: BookmarkRef, @JvmField val collection: Set<String>)

/** A bookmark was removed from the user's bookmarks. */
class IssueFilterEvent(@JvmField val bookmark: BookmarkRef)
