package app.auth

import app.account.AffiliationHolder
import app.catalog3.ApiRequest
import app.config.AppSettings
import app.config.GeneralInfo
import app.migration.AccountMigrationState
import app.migration.ApplyMigrationFunction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import android.text.TextUtils

/**
 * Signs accounts in and out of the content services and keeps the service list in step with the
 * server: registration, activation and reading of a service, the device's authorization and the
 * sign-in session. Every call talks to the server and runs on the caller's thread.
 *
 * The server describes a service as
 * `<service><name/><base-url/><activation-number/><user-id/><user-name/><auth-token/>
 * <account-type/></service>` inside its response.
 */
class AuthPresenter(
    @JvmField val settings: AppSettings,
    /** The device and app values sent along with registrations, and the default service. */
    @JvmField val deviceInfo: GeneralInfo,
    @JvmField val serviceManager: ServiceManager,
    private val migration: AccountMigrationState,
) {
    /** Held while the service list is looked up and changed as one step. */
    @JvmField
    val lock = Any()

    /** Whether the last sign-in's answer asked for the account's e-mail permissions (the consent screen). */
    @JvmField
    var needEmailPermissions = false

    /** The credential elements of a registration or activation, followed by [extraXml]. */
    fun buildCredentials(email: String?, password: String?, token: String?, extraXml: String?): String {
        val xml = StringBuilder()
        if (email != null) xml.append("<user-name>").append(TextUtils.htmlEncode(email)).append("</user-name>")
        if (password != null) xml.append("<password>").append(TextUtils.htmlEncode(password)).append("</password>")
        if (!token.isNullOrEmpty()) xml.append("<token>").append(TextUtils.htmlEncode(token)).append("</token>")
        xml.append("<client-name>").append(TextUtils.htmlEncode(deviceInfo.model)).append("</client-name>")
        xml.append("<device-id>").append(deviceInfo.deviceId).append("</device-id>")
        return xml.append(extraXml.orEmpty()).toString()
    }

    /** The body of a universal-register command for the service and the credentials. */
    fun buildRegisterRequest(serviceName: String?, userName: String?, password: String?, extraXml: String?): String =
        "<service-name>" + TextUtils.htmlEncode(serviceName.orEmpty()) + "</service-name>" +
            buildCredentials(userName, password, null, extraXml)

    /**
     * Sends a prepared registration with the session token and adds the service it returns,
     * signed in with [accountType].
     */
    fun register(sessionToken: String?, token: String?, request: ApiRequest, accountType: Service.AccountType): Service {
        request.execute(null, sessionToken ?: token)
        return store(request, accountType, null)
    }

    /** Signs the user in with the sign-in session and returns the service of the account. */
    fun activate(token: String?, sessionId: String?, userName: String?, password: String?): Service {
        val request = ApiRequest("activate", true)
        request.cacheable = false
        request.body = "<session-id>" + TextUtils.htmlEncode(sessionId.orEmpty()) + "</session-id>" +
            buildCredentials(userName, password, null, null)
        val emailPermissions = AffiliationHolder<Boolean>(false)
        request.root.getChild("account-status").setStartElementListener(EmailPermissionListener(emailPermissions))
        request.execute(null, token)
        needEmailPermissions = emailPermissions.value == true
        // The token of the account used before, read before the new account's replaces it.
        val previous = serviceManager.getCurrentService()?.authId
        val service = store(request, Service.AccountType.RegisteredUser, null)
        // The data of the account used before moves to the new one.
        migration.accountId = previous
        migration.to = service
        previous?.let { from ->
            io.reactivex.Observable.fromIterable(migration.migrations)
                .flatMapCompletable { ApplyMigrationFunction(from, migration)(it) }
                .subscribe()
        }
        return service
    }

    /** Reads the named service from the server and adds or updates it; null names the default. */
    fun readService(token: String?, serviceName: String?): Service {
        val name = serviceName ?: deviceInfo.serviceName
        val request = ApiRequest("get-service", false)
        request.body = "<service-name>" + TextUtils.htmlEncode(name.orEmpty()) + "</service-name>"
        request.execute(serviceManager.getService(name), token)
        val service = store(request, null, serviceManager.getService(name))
        // A build that names no service of its own takes the server's default one as its own.
        if (deviceInfo.serviceName == null) deviceInfo.serviceName = service.name
        return service
    }

    /** Reads the service's account again; [save] stores the service list afterwards. */
    fun updateService(service: Service, save: Boolean) {
        val request = ApiRequest("get-service", false)
        request.body = "<service-name>" + TextUtils.htmlEncode(service.name.orEmpty()) + "</service-name>"
        request.execute(service, null)
        synchronized(lock) {
            apply(request.response.child("service"), service, null)
            if (save) serviceManager.addService(service)
        }
    }

    /** Reads the service of the stored session again and makes it the current one. */
    fun restoreSession(token: String?, name: String?): Service {
        val service = readService(token, name)
        serviceManager.selectService(service.name, true)
        return service
    }

    /** Opens a sign-in session on the server and returns its id, also kept in [deviceInfo]. */
    fun loadSession(): String {
        val request = ApiRequest("get-session", false)
        request.cacheable = false
        request.body = buildCredentials(null, null, null, null)
        request.execute(null, null)
        val sessionId = request.response.child("session-id").value
        deviceInfo.sessionId = sessionId
        return sessionId
    }

    /** Signs the current service out. */
    fun signOut() {
        serviceManager.getCurrentService()?.let { signOut(it, true) }
    }

    /** Drops the account of the service; [notifyServer] tells the server first. */
    fun signOut(service: Service, notifyServer: Boolean) {
        if (notifyServer) {
            val request = ApiRequest("sign-out", false)
            request.cacheable = false
            request.execute(service, null)
        }
        synchronized(lock) {
            service.accountType = Service.AccountType.Anonymous
            service.authorized = false
            service.activationNumber = null
            service.authId = null
            service.userName = null
            service.password = null
            service.userId = null
            service.accountId = 0
            deviceInfo.authKey = null
            serviceManager.save()
        }
    }

    /** Authorizes this device for the service's account; [force] asks even when it is authorized. */
    fun authorizeDevice(service: Service?, force: Boolean) {
        if (service == null || service.authorized && !force) return
        val request = ApiRequest("authorize-device", false)
        request.cacheable = false
        request.body = buildCredentials(null, null, null, null)
        request.execute(service, null)
        synchronized(lock) {
            service.authorized = request.response.child("authorized").value != "0"
            serviceManager.save()
        }
    }

    /** Reads every known service again. */
    fun refresh() {
        for (service in ArrayList(serviceManager.getServices())) {
            updateService(service, true)
        }
    }

    fun setAuthorized(service: Service?, authorized: Boolean) {
        if (service == null) return
        synchronized(lock) {
            service.authorized = authorized
            serviceManager.save()
        }
    }

    /** Turns the service on or off in the list of services and saves the list. */
    fun setServiceEnabled(service: Service, enabled: Boolean) {
        synchronized(lock) {
            service.disabled = !enabled
            serviceManager.save()
        }
    }

    /** Sends the device's authorization on each service to the server. */
    fun sync() {
        for (service in ArrayList(serviceManager.getServices())) {
            val request = ApiRequest("set-device-state", false)
            request.cacheable = false
            request.body = "<authorized>" + (if (service.authorized) 1 else 0) + "</authorized>"
            request.execute(service, null)
        }
    }

    /** Makes or updates the service a response describes and adds it to the list. */
    private fun store(request: ApiRequest, accountType: Service.AccountType?, known: Service?): Service {
        val node = request.response.child("service")
        synchronized(lock) {
            val service = known ?: serviceManager.getService(node.child("name").value) ?: Service()
            apply(node, service, accountType)
            serviceManager.addService(service)
            return service
        }
    }

    private fun apply(node: ApiRequest.Node, service: Service, accountType: Service.AccountType?) {
        node.child("name").value.takeIf { it.isNotEmpty() }?.let { service.name = it }
        node.child("base-url").value.takeIf { it.isNotEmpty() }?.let { service.baseUrl = it }
        node.child("activation-number").value.takeIf { it.isNotEmpty() }?.let { service.activationNumber = it }
        node.child("user-name").value.takeIf { it.isNotEmpty() }?.let { service.userName = it }
        node.child("user-id").value.takeIf { it.isNotEmpty() }?.let { service.userId = it }
        node.child("account-id").value.toLongOrNull()?.let { service.accountId = it }
        node.child("auth-token").value.takeIf { it.isNotEmpty() }?.let {
            service.authId = it
            deviceInfo.authKey = it
        }
        val type = accountType
            ?: Service.AccountType.entries.firstOrNull { it.name == node.child("account-type").value }
        if (type != null) service.accountType = type
        service.authorized = !service.activationNumber.isNullOrEmpty()
    }
}
