package app.layout2

/**
 * A section of an issue as the table of contents lists it: its first page ([section]) and the
 * last page before the next section starts.
 */
class SectionRange(@JvmField val section: Page, @JvmField val lastPage: Int) {

    /** The section's name; empty for pages outside any section. */
    val title: String
        get() = section.sectionName ?: ""

    /** The section's pages: "3" for one page, else "3-7". */
    val pages: String
        get() = if (lastPage <= section.pageNumber) section.pageNumber.toString() else "${section.pageNumber}-$lastPage"
}
