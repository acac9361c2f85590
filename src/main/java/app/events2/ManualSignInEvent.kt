/*
 * Event for a manual sign-in, whose service may be null.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

data class ManualSignInEvent(val service: Service?)
