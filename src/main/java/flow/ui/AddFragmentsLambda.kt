/*
 * Receiver block for a FragmentTransaction that only applies setFadeTransition to it.
 */
package flow.ui

import androidx.fragment.app.FragmentTransaction
import app.storage.setFadeTransition

val AddFragmentsLambda: FragmentTransaction.() -> Unit = {
    setFadeTransition()
}
