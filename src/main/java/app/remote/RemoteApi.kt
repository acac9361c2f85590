package app.remote

/**
 * The content server's remote REST API, created by Retrofit from the app's network services
 * (AppServices.createService). No endpoint of it is called by the app yet.
 */
interface RemoteApi
