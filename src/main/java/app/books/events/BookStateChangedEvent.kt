package app.books.events

/** Posted on the event bus when a book's state (download, licence) changes; the library reloads its list. */
class BookStateChangedEvent
