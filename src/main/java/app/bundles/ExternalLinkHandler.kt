/*
 * Serves three roles over one target, each casting it to the type it needs. As a link callback on
 * a comments holder, it asks in a dialog before an external link is opened. As a JSON consumer, it
 * clears a collection filter's pending request. As a two-argument function, it calls the target.
 */
package app.bundles

import androidx.appcompat.app.AlertDialog
import app.collections3.CommentsAdapter
import app.collections3.NegativeButtonListener
import app.collections3.OpenLinkListener
import app.account.Resource
import app.links.LinkNavigator
import app.pageset.CollectionFilter
import com.google.gson.JsonElement
import com.evsanor.bp.android.R

class ExternalLinkHandler(private val target: Any) : io.reactivex.functions.BiFunction<Any?, Any?, Any?>, LinkNavigator.LinkCallback,
    io.reactivex.functions.Consumer<JsonElement> {
    override fun onLinkClicked(link: String) {
        val holder = target as CommentsAdapter.Holder
        AlertDialog.Builder(holder.itemView.context, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
            setTitle(R.string.app_name)
            setMessage(holder.itemView.context.getString(R.string.navigate_external_link, link))
            setNegativeButton(R.string.btn_no, NegativeButtonListener())
            // Only the yes listener receives the link, together with the holder.
            setPositiveButton(R.string.btn_yes, OpenLinkListener(holder, link))
            show()
        }
    }

    override fun accept(t: JsonElement) {
        (target as CollectionFilter).pendingRequest = null
    }

    override fun apply(param1: Any?, param2: Any?): Resource<*> {
        @Suppress("UNCHECKED_CAST")
        return (target as (Any?, Any?) -> Resource<*>).invoke(param1, param2)
    }
}
