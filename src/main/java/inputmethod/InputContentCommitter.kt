/*
 * Lets one wrapped target serve three roles, and each role casts it differently. commitContent
 * hands IME content to the target as a View, apply calls it as a one-argument function and casts
 * the result to BooksListItem, and onDismissed tells it, as an AuthorizationFragment, to show step
 * 0. commitContent first obtains a read grant when the flags ask for one, then packages the URI,
 * description, link and extras into a ContentInfoCompat for the view.
 */
package inputmethod

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import bookmodel.BooksListItem
import checks.ParameterChecks
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import app.account.ConfirmDialog
import io.reactivex.functions.Function
import androidx.core.view.ViewCompat

class InputContentCommitter(val target: Any) : Function<Any?, Any?>, ConfirmDialog.DialogCallback {
    fun commitContent(
        inputContentInfo: InputContentInfoWrapper, flags: Int, opts: Bundle?
    ): Boolean {
        // Rebound locally so that a fresh Bundle can replace the caller's.
        var opts = opts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // flag 1 asks for a read permission grant on the content URI
            if ((flags and 1) != 0) {
                try {
                    inputContentInfo.impl.requestPermission()
                } catch (e: Exception) {
                    Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e
                    )
                    return false // cannot insert the content
                }
                val inputContentInfoRef = inputContentInfo.impl.unwrap() as Parcelable
                if (opts == null) {
                    opts = Bundle()
                } else {
                    // Copying keeps the caller's Bundle from receiving the extra key.
                    opts = Bundle(opts)
                }
                opts!!.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoRef
                )
            }
        }

        val wrapper = inputContentInfo.impl
        val item = ClipData.Item(wrapper.contentUri)
        val builder: androidx.core.view.ContentInfoCompat.Builder
        val clip = ClipData(
            wrapper.description, item
        )
        // Both branches end with a builder that holds the clip and source 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = androidx.core.view.ContentInfoCompat.Builder(clip, 2)
        } else {
            val compatBuilder = androidx.core.view.ContentInfoCompat.Builder(clip, 2)
            builder = compatBuilder
            compatBuilder.setClip(clip)
            compatBuilder.setSource(2)
        }
        builder.setLinkUri(wrapper.linkUri)
        builder.setExtras(opts)
        // performReceiveContent returns whatever the view did not consume, so true means the view
        // took all of the content.
        return ViewCompat.performReceiveContent(target as View, builder.build()) == null
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any? {
        return ParameterChecks.invokeChecked(
            target as Function1<Any?, Any?>, "\$tmp0", p0, "p0", p0
        ) as BooksListItem?
    }

    override fun onDismissed() {
        (target as AuthorizationFragment).showStep(0, false)
    }
}
