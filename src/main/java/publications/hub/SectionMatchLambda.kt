/*
 * Predicate that matches a resource URL update whose service name equals the hub service's name.
 */
package publications.hub

import app.events2.ResourceUrlUpdated
import app.settings.AppSettings

object SectionMatchLambda : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(update: ResourceUrlUpdated): Boolean {
        return update.serviceName == AppSettings.hubService.name
    }
}
