package state

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * A weak reference to the activity something was made for. Two references are equal when they
 * name the same activity while it is alive.
 */
class ActivityRef(activity: Activity) {

    private val reference = WeakReference(activity)

    override fun equals(other: Any?): Boolean {
        val activity = reference.get()
        return other is ActivityRef && activity != null && activity === other.reference.get()
    }

    override fun hashCode(): Int = reference.get()?.hashCode() ?: 0
}
