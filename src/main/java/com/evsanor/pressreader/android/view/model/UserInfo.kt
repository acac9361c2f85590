package com.evsanor.pressreader.android.view.model

/**
 * The reading settings kept with the user's account: whether bookmarks and page thumbnails are
 * synchronized with it.
 */
data class UserInfo(
    val includeBookmarks: Boolean = false,
    val includeThumbnails: Boolean = false,
)
