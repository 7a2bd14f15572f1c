package com.dorvobex.purplesdk.sdkexts

/**
 * The base URLs of the app's backend and of the outside services that the SDK names. Each one is a
 * setting: a JVM property psdk.host.<name> (e.g. -Dpsdk.host.tmdb=http://127.0.0.1:8090/tmdb) or an
 * assignment before use; runs and tests point them at the stand-ins on 127.0.0.1.
 */
object PSHosts {
    /** The app backend (device code, code/DNS/QR logins, VPN list, billing); dev mode uses it too. */
    @JvmStatic var backendBaseUrl: String = setting("backend", "https://dev.login.example")
    /** Where the app config JSON is fetched from when the app passes no URL of its own. */
    @JvmStatic var configUrl: String = setting("config", "https://endpoint.example/onestream/v1/main.json")
    /** The cloud account server (PurpleSDK.initialize's purpleUserBaseUrlLink when cloud sync is on). */
    @JvmStatic var cloudBaseUrl: String = setting("cloud", "")
    /** The media-management cloud (PurpleSDK.initialize's userMediaDataBaseUrlLink when cloud sync is on). */
    @JvmStatic var mediaBaseUrl: String = setting("media", "")
    @JvmStatic var tmdbBaseUrl: String = setting("tmdb", "https://api.themoviedb.org")
    @JvmStatic var omdbBaseUrl: String = setting("omdb", "https://www.omdbapi.com")
    /** The store that the IMDb scraper's workers create episode rows in (CreateEpisodeRecursiveApiWorker). */
    @JvmStatic var scraperBaseUrl: String = setting("scraper", "https://api.nocodebackend.com")
    @JvmStatic var openSubtitlesBaseUrl: String = setting("opensubtitles", "https://rest.opensubtitles.org")
    @JvmStatic var analyticsUrl: String = setting("analytics", "https://analytics.example")
    /** The public-IP lookup before the device and MAC-key logins (the panel stand-in serves /checkip). */
    @JvmStatic var ipLookupUrl: String = setting("iplookup", "https://checkip.justwatch.com/")

    /** Points every host at one stand-in server (stubs/backend/AppBackend.java) at [base]. */
    @JvmStatic
    fun pointAllAt(base: String) {
        backendBaseUrl = base
        configUrl = "$base/config/main.json"
        cloudBaseUrl = "$base/cloud"
        mediaBaseUrl = "$base/media"
        tmdbBaseUrl = "$base/tmdb"
        omdbBaseUrl = "$base/omdb"
        openSubtitlesBaseUrl = "$base/subs"
        scraperBaseUrl = "$base/scraper"
        analyticsUrl = base
    }

    private fun setting(name: String, default: String): String =
        System.getProperty("psdk.host.$name")?.takeIf { it.isNotBlank() } ?: default
}
