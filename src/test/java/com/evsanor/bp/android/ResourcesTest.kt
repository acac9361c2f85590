/*
 * Checks under Robolectric that the app's string resources resolve and that two layouts inflate
 * with the views other code looks up by id. All inflation uses one context wrapped in the app
 * theme, so themed attributes in the layouts can resolve.
 */
package com.evsanor.bp.android

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * Wrapping the application in AppTheme gives every inflater below the app's theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun appNameResolvesFromResources() {
        assertEquals("Reader", context.getString(R.string.app_name))
    }

    @Test
    fun mainScreenLayoutHoldsTheRouterContainers() {
        val root = LayoutInflater.from(context).inflate(R.layout.activity_navigation, null)
        for (id in intArrayOf(R.id.fragment_container_view, R.id.dialog_fragment_container, R.id.navigation_bar_container)) {
            assertTrue(root.findViewById<ViewGroup>(id) is FrameLayout)
        }
        assertTrue(root.findViewById<ViewGroup>(R.id.navigation_bar) != null)
    }

    @Test
    fun collectionLabelLayoutHoldsTheViewsItsHolderBinds() {
        val parent = FrameLayout(context)
        // Passing a parent with attachToRoot false applies the row's layout params from the parent
        // without adding the row to it.
        val row = LayoutInflater.from(context).inflate(R.layout.labels_list_label, parent, false)
        assertTrue(row.findViewById<CheckBox>(R.id.checkbox) != null)
        assertTrue(row.findViewById<TextView>(R.id.title) != null)
    }
}
