package com.evsanor.pressreader.android.core.catalog.books.data.exception

/** The book is not in the library, or its licence no longer allows reading it offline. */
class BookCanNotBeOpenedOfflineException : Exception("The book can not be opened offline")

/** The server refused the download: too many books downloaded (HTTP 429). */
class BookDownloadingLimitException : Exception("Book downloading limit reached")

/** The book has no product the user can take. */
class BookNotAvailableException : Exception("The book is not available")

/** The book must be paid for before it opens. */
class PaidBookException : Exception("The book must be purchased")

/** The licence of a book in the library could not be renewed. */
class RenewBookFailedException : Exception("The book licence could not be renewed")
