package app.service

import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Hands the app's services ([ServiceManager]) to the screens and link extenders that take them
 * through this adapter.
 */
class ServiceManagerAdapter(@JvmField val serviceManager: ServiceManager)
