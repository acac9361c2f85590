/*
 * Supplies a TrialEligibilityLoader built around the ServiceManager taken from the injected
 * provider.
 */
package app.factory

import app.catalog3.TrialEligibilityLoader
import app.di3.ServiceModule
import javax.inject.Provider
import com.evsanor.pressreader.android.core.ServiceManager

class ServiceManagerFactory(
    private val module: ServiceModule,
    private val serviceManagerProvider: Provider<ServiceManager>
) : Provider<TrialEligibilityLoader> {
    /**
     * A new loader is constructed on each get call.
     */
    override fun get() = TrialEligibilityLoader(serviceManagerProvider.get())
}
