/*
 * Fetches a newspaper's radio data over the network and turns it into a RadioResponse. fetchRadio
 * sends a "get-newspaper-radio" DqRequest with the cid and issue date. It maps a Success document
 * into page info and sections of article cells, and any other result becomes an error. Downstream
 * work runs on the computation scheduler. NoArticlesCheck then rejects empty results before
 * RadioItemTransformer merges the saved state.
 */
package app.radio.loader

import com.evsanor.pressreader.android.core.Service
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import radio.RadioRequestHelper
import app.radio.loader.RadioResponseParser
import radio.Cell
import radio.PageInfo
import radio.RadioResponse
import radio.RadioSection
import request.DqRequest
import request.DqResponse
import request.Error
import request.Success

class RadioNewspaperRepository(val requestHelper: RadioRequestHelper,
                               val mapper: RadioResponseParser
) {
    fun fetchRadio(cid: String?, date: Date?, service: Service?): io.reactivex.Single<RadioResponse> {
        val connectionInfo = service

        // The date is formatted as yyyy-MM-dd with Locale.US, so the digits do not depend on the
        // device locale. A null date sends empty params, but the mapping below then fails.
        val params: String = date?.let {
            String.format(
                "<cid>%s</cid><issueDate>%s</issueDate>",
                cid,
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
            )
        } ?: ""

        val request = DqRequest(
            connectionInfo,
            "get-newspaper-radio",
            params
        )
        val parsed = io.reactivex.internal.operators.single.SingleMap<DqResponse, RadioResponse>(requestHelper.execute(request)) { dqResponse: DqResponse ->
            val response = dqResponse.result
            // A Success with a null cid or date also lands in the error branch. An Error whose
            // exception is null falls back to IllegalArgumentException as well. Throwing here
            // surfaces as onError.
            if (response is Success && cid != null && date != null) {
                val document = response.data
                val publication = mapper.catalog.getNewspaper(null, cid)
                val result = RadioResponse()
                val issue = document.child("issue")

                result.apply {

                    this.service = service
                    // parsed but not stored; a malformed value fails the response
                    Integer.parseInt(issue.getAttribute("free-play-duration"))
                    Integer.parseInt(issue.getAttribute("free-articles"))
                    issue.getAttribute("vote-disabled") == "1"
                    // The two trailing placeholders leave a template that later formatting fills
                    // with a height and a page number.
                    pageImageUrl = "${document.child("page-image-url").text}&height=%s&page=%s"

                }

                val pages = document.child("pages")
                for (page in pages.children) {
                    val pageNumber = page.getAttribute("page-number")
                    // Non-numeric page attributes throw NumberFormatException and fail the whole
                    // response.
                    val pageInt = pageNumber.toInt()
                    val pageName = page.getAttribute("page-name")
                    val width = page.getAttribute("page-width").toInt()
                    val height = page.getAttribute("page-height").toInt()

                    result.pages.put(pageInt, PageInfo(pageNumber, width, height, pageName))
                }

                val sections = document.child("sections")
                for (section in sections.children) {
                    val articles = section.child("articles").children
                    val cells = ArrayList<Cell>(articles.size)
                    for (article in articles) {
                        cells.add(Cell(article, publication, date))
                    }
                    val sectionName = section.getAttribute("name")
                    val sectionObj = RadioSection(sectionName, cells)
                    // Sections without articles are dropped, so they cannot make NoArticlesCheck
                    // pass.
                    if (cells.isNotEmpty()) {
                        result.sections.add(sectionObj)
                    }
                }
                result

            } else {
                throw (response as? Error)?.exception
                    ?: IllegalArgumentException("Radio response needs both cid and date")
            }
        }.observeOn(io.reactivex.schedulers.Schedulers.computation())
        // The empty check runs before the state is loaded, so an empty response fails without
        // querying RadioStateDb.
        return io.reactivex.internal.operators.single.SingleDoOnSuccess<RadioResponse>(parsed, NoArticlesCheck)
            .compose(RadioItemTransformer())
    }
}
