/*
 * Click listener whose kind selects the behaviour and whose target is cast to match. Kind 0 treats
 * the target as an onboarding intro fragment; every other value treats it as a comments thread
 * view.
 */
package app.ui.logo

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import app.di3.AppContext
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView

class ClickHandler(val kind: Int, val target: Any) : OnClickListener {

    override fun onClick(view: View) {


        // 0 = onboarding intro, any other value = comments
        when (kind) {

            0 -> { // onboarding

                val f: OnboardingIntroFragment = this.target as OnboardingIntroFragment

                val listener = f.listener
                // A fragment listener takes precedence and only dismisses. Without one, the
                // fragment's dialog router is shown through the app router with an empty bundle,
                // and the fragment becomes the dialog controller's custom target.
                if (listener != null) {
                    listener.onDismiss();
                } else {
                    val router = AppContext.getInstance().router
                    val routerFragment = f.dialogRouter
                    val options = Bundle()
                    val controller = router.showDialog(routerFragment, options, -1)
                    controller.setCustomTargetController(f)
                }

            }

            else -> { // comments


                // Any target that is not a RawCommentsThreadView makes this cast throw
                // ClassCastException.
                val view: BaseCommentsThreadView = target as RawCommentsThreadView

                // A comment is requested only when the flipper currently shows the add-comment
                // view; otherwise the click has no effect.
                if (view.viewFlipper.currentView is AddCommentView) {
                    view.commentController.onAddCommentRequested()
                    return
                }

            }

        }

    }
}
