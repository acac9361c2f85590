/*
 * Looks up string resources through the context held by the ResourcesManager base class.
 */
package app.account

import android.content.Context
import androidx.annotation.StringRes

class StringResolver(context: Context) : data.ResourcesManager(context) {

    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

}
