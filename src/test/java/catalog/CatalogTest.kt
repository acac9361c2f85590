package catalog

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.evsanor.pressreader.android.oem.Main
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
}
