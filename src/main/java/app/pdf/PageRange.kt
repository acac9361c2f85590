package app.pdf

/**
 * One part of an issue that is downloaded as a PDF of its own: pages startPage..endPage, the
 * progress of its download (0..100), and the texts read for it from the activation's PageRange
 * element.
 */
class PageRange {
    @JvmField
    var startPage: Int = 0

    @JvmField
    var endPage: Int = 0

    @JvmField
    var progress: Int = 0

    @JvmField
    val tags: MutableList<String> = ArrayList()
}
