package bookdata

import books.Book
import com.google.gson.reflect.TypeToken

/** Keeps the List<Book> element type for Gson at runtime. */
class BookListTypeToken : TypeToken<List<Book>>()
