package radio

/** A page of a radio issue: its number as the server names it, its size and its name. */
class PageInfo(val pageNumber: String, val width: Int, val height: Int, val name: String?)
