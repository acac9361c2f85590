package app.model

/**
 * The publications the user owns, by cid, as the server's "ownedPublications" list gives them.
 */
class OwnedPublications {
    var cids: List<String> = emptyList()
}
