package com.dorvobex.purplesdk.sdkexts

import android.util.Base64
import java.net.URLEncoder

/*
 * Panel URLs built from the address the user logged in with (the receiver). Xtream-codes panels
 * answer on player_api.php; OneStream panels on /play/b2c/v1/auth (see ResellerCodeCallback).
 * The OneStream query layout below (credential, region, account) is an assumption: no OneStream
 * server or stand-in is at hand to check it against.
 */

private fun String.base(): String = trimEnd('/')

private fun enc(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")

/** The Xtream-codes API address, where the login form is posted. */
fun String.F(): String = "${base()}/player_api.php"

/** The Xtream-codes API address with account and action in the query; no action asks for the account. */
fun String.r(username: String, password: String, action: String): String {
    val url = "${F()}?username=${enc(username)}&password=${enc(password)}"
    return if (action.isEmpty()) url else "$url&action=${enc(action)}"
}

/** The OneStream sign-in address for a credential. */
fun String.C(credential: String): String = "${base()}/play/b2c/v1/auth?credential=${enc(credential)}"

/** The OneStream list of one kind of content (osName) for a credential in a region. */
fun String.e(credential: String, osName: String, region: String?): String =
    "${base()}/play/b2c/v1/$osName?credential=${enc(credential)}" +
        (if (region.isNullOrEmpty()) "" else "&region=${enc(region)}")

/** As [e], for the named account of a multi-account credential. */
fun String.h(accountName: String, credential: String, osName: String, region: String?): String =
    e(credential, osName, region) + "&account=${enc(accountName)}"

/** The basic-authorization header for a user id and PIN login posted to [url]. */
fun buildAuthHeaders(url: String, userId: String, pin: String): Map<String, String> =
    mapOf("Authorization" to "Basic " + Base64.encodeToString("$userId:$pin".toByteArray(), Base64.NO_WRAP))
