package com.evsanor.pressreader.android.fragment

import lanrirel.HomeFeedListener

/**
 * A my-library screen: a home-feed list of the downloaded issues and the bookmarks. A subclass
 * rebuilds what shows the feed in [onFeedChanged]; a retry after a failed load does the same.
 */
abstract class BaseMyLibraryFragment : BaseFragment(), HomeFeedListener {

    /** The library's feed changed (items added, removed or reloaded). */
    abstract fun onFeedChanged()

    override fun onRetry() {
        onFeedChanged()
    }
}
