package catalog

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.view.CalendarView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** The catalog reached from the navigation bar: its publications, a publication's issues. */
class CatalogTest : AppTest() {

    /** The texts a Compose screen shows, with their nodes (for a tap). */
    private fun composeTexts(root: View): Map<String, SemanticsNode> {
        val texts = LinkedHashMap<String, SemanticsNode>()
        if (root.visibility != View.VISIBLE) return texts
        if (root is ViewRootForTest) root.semanticsOwner.getAllSemanticsNodes(true).forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.let { texts[it.joinToString()] = node }
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) texts.putAll(composeTexts(root.getChildAt(i)))
        return texts
    }

    private fun browse(): Main {
        val main = startHome()
        main.findViewById<ViewGroup>(com.evsanor.bp.android.R.id.navigation_bar).getChildAt(1).performClick()
        return main
    }

    @Test
    fun catalogListsThePublicationsOfTheServer() {
        val main = browse()
        assertTrue(waitFor { composeTexts(main.window.decorView).isNotEmpty() })
        assertEquals(
            listOf("The Harbour Chronicle", "Northern Business Review", "Le Courrier du Lac", "Sciences et Nature"),
            composeTexts(main.window.decorView).keys.map { it.trim() }
        )
    }

    /** A publication tapped in the catalog opens its issues: the latest one, and the others on the calendar. */
    @Test
    fun publicationOpensItsIssuesWithTheirCalendar() {
        val main = browse()
        assertTrue(waitFor { composeTexts(main.window.decorView).isNotEmpty() })
        composeTexts(main.window.decorView).entries.first { it.key.startsWith("The Harbour Chronicle") }
            .value.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OemOrderFragment })
        val screen = main.dialogRouter.topBaseFragment!!.requireView()
        assertEquals("Mon, Dec 14, 2026", screen.findViewById<TextView>(R.id.issue_date).text.toString())

        val calendar = screen.findViewById<CalendarView>(R.id.calendar_view)
        calendar.anchorView!!.performClick()
        val days = ArrayList<TextView>()
        fun collect(v: View) {
            if (v is TextView && v.isEnabled && v.tag != null) days.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        assertTrue(waitFor { days.clear(); collect(calendar.content!!.flipper.currentView as TableLayout); days.size == 2 })
        assertEquals(listOf("13", "14"), days.map { it.text.toString() })
        days[0].performClick()
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.issue_date).text.toString() == "Sun, Dec 13, 2026" })
    }

    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        if (root.visibility != View.VISIBLE) emptyList()
        else (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { find(root.getChildAt(it), type) } else emptyList())

    /**
     * The search screen the app opens for app://open/search: a typed query lists the matching
     * publications; an empty query shows the suggestions instead of results.
     */
    @Test
    fun searchListsTheMatchingPublications() {
        startHome()
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(Uri.parse("app://open/search?term=harbour")))
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is SearchFragment })
        val search = main.dialogRouter.topBaseFragment as SearchFragment
        val box = find(search.requireView().findViewById(R.id.search_view), EditText::class.java).first()
        assertTrue(waitFor { box.text.toString() == "harbour" })

        box.setText("chronicle")
        assertTrue(waitFor { search.viewModel.catalogResults.value?.data?.size == 1 })

        box.setText("")
        assertTrue(waitFor { search.requireView().findViewById<View>(R.id.suggestions_view).visibility == View.VISIBLE })
        assertEquals(View.GONE, search.requireView().findViewById<View>(R.id.view_pager).visibility)
    }
}
