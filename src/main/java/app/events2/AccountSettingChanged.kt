/*
 * Event that carries a service whose account settings changed.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

data class AccountSettingChanged(val service: Service)
