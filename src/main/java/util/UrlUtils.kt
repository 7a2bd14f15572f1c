package util

import java.net.URI
import java.security.MessageDigest

/** Stream URLs as the player keys its media items by. */
object UrlUtils {
    /**
     * One spelling of a stream URL: trimmed, scheme and host in lower case, without the fragment
     * and a trailing slash. Text that is not a URL comes back trimmed.
     */
    @JvmStatic
    fun normalizeUrl(url: String?): String {
        val text = url?.trim().orEmpty()
        val uri = runCatching { URI(text) }.getOrNull() ?: return text
        if (uri.scheme == null || uri.host == null) return text
        val port = if (uri.port == -1) "" else ":${uri.port}"
        val query = if (uri.rawQuery == null) "" else "?${uri.rawQuery}"
        val path = uri.rawPath.orEmpty().trimEnd('/')
        return "${uri.scheme.lowercase()}://${uri.host.lowercase()}$port$path$query"
    }

    /** A media id for a URL: the SHA-1 of its text in hex. */
    @JvmStatic
    fun toMediaId(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
