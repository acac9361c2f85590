package app.ui

/**
 * The web content pages a web viewer loads; [value] names the page's cache file.
 */
enum class PageType(val value: String) {
    NONE("none"),
    HOME("home"),
    EXPLORE("explore"),
    LIBRARY("library"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pageN1")
}
