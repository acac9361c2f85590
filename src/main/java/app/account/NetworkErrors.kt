package app.account

import app.network.ConnectivityUtils

/** True for an error that came while the device had no connection to the network. */
fun isNetworkError(resource: Resource<*>?): Boolean =
    resource is Resource.ErrorResource && !ConnectivityUtils.isOnline()
