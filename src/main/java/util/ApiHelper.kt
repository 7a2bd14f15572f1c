package util

/**
 * Bound in Koin by AppModule for the SDK's API calls; the calls themselves go through StreamService
 * and the Retrofit clients.
 */
class ApiHelper
