package app.books.events

/** Posted on the event bus when the user's books change; the library reloads its list. */
class BooksChangedEvent
