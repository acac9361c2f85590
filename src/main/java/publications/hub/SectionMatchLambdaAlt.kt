/*
 * Predicate identical to SectionMatchLambda: true when the update's service name equals the hub
 * service's.
 */
package publications.hub

import app.events2.ResourceUrlUpdated
import app.settings.AppSettings

object SectionMatchLambdaAlt : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(update: ResourceUrlUpdated): Boolean {
        return update.serviceName == AppSettings.hubService.name
    }
}
