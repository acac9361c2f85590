/*
 * Handles clicks in one of three ways, chosen by mode, and casts the target to the type that mode
 * expects. Mode 0 leaves page view mode on the navigation panel and posts the TextView tool
 * action. Mode 1 opens the translation disclaimer dialog on the auto-translate settings screen.
 * Any other mode treats the target as an AddCommentView and opens a dialog for a video URL. That
 * dialog opens only when the network is stable; otherwise a long toast reports a connection
 * problem.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment
import app.comments.ActionConsumer
import app.account.NetworkUtils
import dialogs.CancelClickListener
import dialogs.VideoUrlClickListener
import app.events2.ToolModes

class MultiActionClickListener(val mode: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val target = target as NewspaperViewNavigationPanel

                // Page view mode is turned off first. The static postAction then sends the
                // TextView tool request.
                target.setPageViewMode(false)
                NewspaperViewNavigationPanel.postAction(ToolModes.ToolType.TextView)
            }
            1 -> {
                val target = target as AutoTranslateSettingsFragment

                target.showAlertDialog(
                    target.getString(R.string.translation_disclaimer_title),
                    target.getString(R.string.translation_disclaimer)
                )
            }
            else -> {
                val target = target as AddCommentView
                // When this check fails, only the toast is shown and no dialog is built.
                if (!NetworkUtils.isNetworkStateStable()) {
                    Toast.makeText(
                        target.context,
                        AppContext.getInstance().context.getString(
                            R.string.error_problem_internet_connection
                        ), Toast.LENGTH_LONG
                    ).show()
                } else {
                    val context = target.context
                    // This consumer goes to the OK listener together with the URL field, so that
                    // listener can act on the comment view.
                    val consumer = ActionConsumer(0, target)

                    val builder =
                        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .setTitle(AppContext.getInstance().context.resources.getString(R.string.add_video))
                            .setView(R.layout.article_comments_add_video_url)

                    val layout =
                        LayoutInflater.from(context).inflate(R.layout.article_comments_add_video_url, null, false)
                    // This replaces the layout id set on the builder with the inflated instance,
                    // so the EditText found below is the one the dialog shows.
                    builder.setView(layout)

                    val urlView = layout.findViewById<EditText>(R.id.comments_video_url)

                    // OK passes the consumer and the URL field to VideoUrlClickListener. Cancel
                    // uses a separate CancelClickListener.
                    builder.setPositiveButton(android.R.string.ok, VideoUrlClickListener(consumer, urlView))
                    builder.setNegativeButton(android.R.string.cancel, CancelClickListener())
                    builder.show()
                }
            }
        }
    }
}
