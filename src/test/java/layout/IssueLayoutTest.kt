package layout

import app.layout2.IssueLayout
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * An issue's layout: the downloaded layout part (the stand-in's layout.zip) read by IssueLayout as the
 * reader reads it, into its pages (number, name, section) and the articles on them.
 */
class IssueLayoutTest : IssueTest() {
    @Test
    fun aDownloadedIssueLayoutHasItsPagesAndArticles() {
        onWifi()
        orderSignedIn("1001", "20261214")
        val layout = IssueLayout.load(downloaded())!!
        val pages = layout.getPageList(false)!!
        assertEquals(listOf(1, 2, 3), pages.map { it.pageNumber })
        assertEquals(listOf("1", "2", "3"), pages.map { it.pageLabel })
        assertEquals(listOf("Front", "Sports", "Sports"), pages.map { it.sectionName })
        val articles = layout.getArticlesList()
        assertEquals(listOf("281001003", "281001004"), articles.map { it.id })
        assertEquals(listOf("Harbour council approves new pier", "Rowing club wins the winter regatta"), articles.map { it.caption.text })
        assertEquals(listOf(1, 2), articles.map { it.thumbnail.pageNumber })
        assertEquals(listOf(1, 1, 0), pages.map { it.areas?.size ?: 0 })
    }
}
