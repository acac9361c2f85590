package flow.ui

import androidx.fragment.app.o0_2
import app.storage.FragmentTransitions

/**
 * Applies only the fade transition to its receiver.
 */
val AddFragmentsLambda: o0_2.() -> Unit = {
    FragmentTransitions.setFadeTransition(this)
}
