/*
 * Wraps one library item so it can be passed as a plain object.
 */
package app.download.notify

import app.library.MyLibraryItem

class DownloadItemHolder(val item: MyLibraryItem)
