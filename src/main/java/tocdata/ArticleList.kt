package tocdata

import app.layout2.IssueLayout
import app.layout2.SectionRange
import issues.IssueModel
import java.util.concurrent.Callable

/**
 * Builds the table of contents of an issue: one range per section start page of its layout, in
 * the layout's order, each running up to the page before the next section (the last one to the
 * issue's last page). An issue without a layout or pages has none.
 */
class ArticleList(private val model: IssueModel) : Callable<List<SectionRange>> {
    override fun call(): List<SectionRange> {
        val item = model.item
        val layout = item.issueLayout ?: IssueLayout.load(item)?.also { item.issueLayout = it } ?: return emptyList()
        val pages = layout.getPageList(false)
        if (pages.isNullOrEmpty()) {
            return emptyList()
        }
        val lastPage = pages.maxOf { it.pageNumber }
        val starts = layout.getSectionStartPages()
        val byNumber = starts.sortedBy { it.pageNumber }
        val ends = HashMap<Int, Int>()
        for ((index, start) in byNumber.withIndex()) {
            ends[start.pageNumber] = if (index + 1 < byNumber.size) byNumber[index + 1].pageNumber - 1 else lastPage
        }
        return starts.map { SectionRange(it, ends[it.pageNumber] ?: lastPage) }
    }
}
