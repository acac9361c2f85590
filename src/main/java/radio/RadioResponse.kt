package radio

import com.evsanor.pressreader.android.core.Service

/**
 * An issue read aloud: its pages, its sections with the articles to play, where the pages' images
 * are loaded from, and the listening state restored from the last session (the article and section
 * played last and the articles opened).
 */
class RadioResponse {
    var service: Service? = null
    var issueId: String? = null

    /** The page image address, with %s slots for the height and then the page. */
    var pageImageUrl: String? = null

    /** The pages by page number. */
    val pages = LinkedHashMap<Int, PageInfo>()
    val sections = ArrayList<RadioSection>()

    var currentArticle = 0
    var currentSection = 0
    val openedArticles = LinkedHashSet<String>()
}
