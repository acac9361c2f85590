package app.backend

/**
 * The content server's backend REST API, created by Retrofit from the app's network services
 * (AppServices.createService). No endpoint of it is called by the app yet.
 */
interface BackendApi
