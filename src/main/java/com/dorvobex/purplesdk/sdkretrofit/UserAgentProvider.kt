package com.dorvobex.purplesdk.sdkretrofit

/**
 * The User-Agent the SDK's HTTP requests carry: the platform's own HTTP agent.
 */
class UserAgentProvider {
    val userAgent: String
        get() = System.getProperty("http.agent")?.takeIf { it.isNotEmpty() } ?: "Dalvik/2.1.0 (Linux; U; Android)"
}
