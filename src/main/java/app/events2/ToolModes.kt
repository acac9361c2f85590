package app.events2

import android.view.View

/**
 * Posted on the event bus when a reader tool is chosen; view is the control that was tapped, if
 * any. Plain class, so instances compare by identity.
 */
class ToolModes @JvmOverloads constructor(val toolType: ToolType, val view: View? = null) {

    enum class ToolType {
        Title,
        PageSlider,
        PageView,
        PageMode,
        SetCurrentPage,
        TextView,
        Radio,
        Share,
        Bookmarks,
        Favorites,
        Font,
        FontIncrease,
        FontDecrease,
        More
    }
}
