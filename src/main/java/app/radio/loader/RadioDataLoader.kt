/*
 * Builds a RadioResponse from an issue's local layout instead of the network. If the issue has no
 * layout yet, call loads one and stores it on the issue. Every page is recorded in the response's
 * pages map. Pages with non-empty areas produce one Cell per area, and these cells are grouped
 * into RadioSections by the page's section name. When no section results, including a null issue,
 * it throws RuntimeException("No data").
 */
package app.radio.loader

import app.layout2.IssueLayout
import app.layout2.Page
import app.library.MyLibraryItem
import com.evsanor.pressreader.android.core.Service
import app.images.ImageServer
import java.util.concurrent.Callable
import radio.Cell
import radio.PageInfo
import radio.RadioResponse
import radio.RadioSection

class RadioDataLoader(val service: Service?, val issue: MyLibraryItem?) :
    Callable<RadioResponse> {

    override fun call(): RadioResponse {
        if (issue?.issueLayout == null) {
            if (issue != null) {
                issue.issueLayout = IssueLayout.load(issue)
            }
        }

        val response = RadioResponse().apply {
            this.service = this@RadioDataLoader.service
            issueId = issue?.issueId
            // An empty pageImageUrl means no page-image template is offered for this source.
            pageImageUrl = ""
        }

        // The map keeps insertion order, so sections come out in the order their names first
        // appear. Example: pages Sports (2 areas), News (0 areas) and Sports (1 area) give three
        // PageInfo entries and one Sports section with 3 cells.
        val mapSectionName = mutableMapOf<String, RadioSection>()
        // Pages with null or empty areas still get a PageInfo entry but are left out of the
        // returned list, so they never produce cells.
        val allPages = issue?.issueLayout?.getPageList(false)?.let { pages ->
            val pagesWithArticles = mutableListOf<Page>()
            for (page in pages) {
                val pageNumber = page.pageNumber
                response.pages.put(
                    pageNumber,
                    PageInfo(
                        pageNumber.toString(),
                        page.layoutRect.width,
                        page.layoutRect.height,
                        page.pageLabel
                    )
                )
                page.areas?.let {
                    if (it.isNotEmpty()) {
                        pagesWithArticles.add(page)
                    }
                }
            }
            pagesWithArticles
        }
        if (allPages != null) {
            for (page in allPages) {
                val articles = page.areas
                val cells = mutableListOf<Cell>()

                val section = mapSectionName[page.sectionName]

                val cellList = arrayListOf<Cell>()
                for (article in articles) {
                    // The image base URL is fetched for each article and passed on even when the
                    // result is null.
                    val urlProvider = ImageServer.getInstance().getResult()
                    cellList.add(Cell(article, urlProvider?.baseUrl).also { it.sectionName = section?.name ?: page.sectionName })
                }
                cells.addAll(cellList.toList())

                if (cells.size > 0) {
                    if (section == null) {
                        mapSectionName[page.sectionName] = RadioSection(page.sectionName, cells)
                    } else {
                        section.cells.addAll(cells)
                    }
                }
            }
        }
        response.sections.addAll(mapSectionName.values)
        if (response.sections.isEmpty()) {
            throw RuntimeException("No data")
        }
        return response
    }
}
