package app.listeners

import app.auth.AuthorizationController
import app.catalog3.ApiRequest
import app.catalog3.ServiceInfo

/**
 * Kind 1 reads the answer of a token sign-in into a [ServiceInfo]; a service the answer does not
 * name is the app's default one, taken from the [target] controller's session.
 */
class TokenServiceFunction(private val kind: Int, private val target: Any) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(value: Any): Any {
        when (kind) {
            1 -> {
                val response = value as ApiRequest.Node
                val controller = target as AuthorizationController
                val name = response.child("service-name").value.ifEmpty { controller.session.serviceName }
                return ServiceInfo(name, response.child("authorized").value == "1")
            }
            else -> return value
        }
    }
}
