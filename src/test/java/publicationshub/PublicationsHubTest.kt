package publicationshub

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** The publications hub, the main router's first screen after the welcome (issue 18). */
class PublicationsHubTest : AppTest() {

    /** The rows of the Compose screens under [view] that show a text, by that text. */
    private fun composeRows(view: View): Map<String, SemanticsNode> {
        val rows = LinkedHashMap<String, SemanticsNode>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.let { rows[it.joinToString()] = node }
            node.children.forEach(::walk)
        }
        fun find(v: View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(view)
        return rows
    }

    @Test
    fun hubListsTheCatalogAndOpensAPublication() {
        val main = startHome()
        val hub = main.mainRouter.topBaseFragment as PublicationsFragment
        val titles = listOf("The Harbour Chronicle", "Northern Business Review", "Le Courrier du Lac", "Sciences et Nature")
        assertTrue(waitFor { composeRows(hub.requireView()).keys.containsAll(titles) })

        composeRows(hub.requireView()).getValue("Le Courrier du Lac").config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { hub.topBaseFragment is PublicationsSearchFragment })
        val filter = hub.topBaseFragment!!.requireArguments().getParcelable<NewspaperFilter>("filter")!!
        assertEquals(listOf("2001"), filter.cids)
        assertEquals("Le Courrier du Lac", filter.title)
    }
}
