package menu

import android.view.View
import app.ui.Listener.ChoiceListener

/**
 * An entry of a popup menu: an icon, a title and an optional second line, and what picking it
 * does ([choiceListener] is told the entry's position, or [action] runs). An entry may show its own
 * layout ([layoutRes]), which [clickListener] binds; a disabled entry shows dimmed and does nothing.
 */
open class Listener() {

    @JvmField
    var itemType = 0

    @JvmField
    var icon = 0

    @JvmField
    var title: String? = null

    @JvmField
    var subtitle: String? = null

    @JvmField
    var choiceListener: ChoiceListener? = null

    @JvmField
    var action: MenuAction? = null

    @JvmField
    var enabled = true

    /** The entry needs the network; it is shown disabled offline. */
    @JvmField
    var requiresNetwork = false

    /** The entry is shown with a lock: the feature is not available in the current state. */
    @JvmField
    var locked = false

    /** A layout of its own instead of the icon and title row; 0 uses the row. */
    @JvmField
    var layoutRes = 0

    /** A color resource the icon is tinted with; 0 leaves the icon as it is. */
    @JvmField
    var tintColor = 0

    @JvmField
    var clickListener: View.OnClickListener? = null

    constructor(itemType: Int, icon: Int, title: String?, subtitle: String?, choiceListener: ChoiceListener?) : this() {
        this.itemType = itemType
        this.icon = icon
        this.title = title
        this.subtitle = subtitle
        this.choiceListener = choiceListener
    }

    constructor(icon: Int, title: String?, subtitle: String?, locked: Boolean, choiceListener: ChoiceListener?) : this() {
        this.icon = icon
        this.title = title
        this.subtitle = subtitle
        this.locked = locked
        this.choiceListener = choiceListener
    }

    constructor(icon: Int, title: String?, action: MenuAction) : this() {
        this.icon = icon
        this.title = title
        this.action = action
    }

    /** The entry at [position] was picked. */
    open fun select(position: Int) {
        if (!enabled) return
        action?.execute()
        choiceListener?.onChoice(position)
    }
}
