/*
 * Turns a login server's JSON reply into a stored user-info record and a connection profile, then
 * reports the outcome through a Boolean callback posted with launchOnMain. invoke reads user_info
 * and server_info into an XstreamUserInfoModel and rejects replies that lack user_info or status,
 * or whose status is not Active. It then builds a ConnectionInfoModel, or updates the one passed
 * in, and stores it on the repository's session. Finally it writes the profile and user record
 * through the repository's DAOs and PurpleSessionStore, so later steps read the connection back
 * from the session.
 */
package app.vod

import com.google.gson.Gson
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel
import com.dorvobex.purplesdk.sdkmodels.mode_code.ModelServerInfo
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import prefs.PrefKey
import config.LoginSettings
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.getStringOrNull
import util.getStringValue
import util.isTimestamp
import util.normalizeValue
import util.toTimestamp
import session.PurpleSessionStore

/**
 * Holds the inputs for one login attempt. jsonText is typed Any?, and invoke treats anything other
 * than a String as a failed login.
 */
internal class LoginSuspendLambda(
    private val jsonText: Any?,
    private val credentials: LoginSettings,
    private val manager: ContentRepository,
    private val connectionInfoParam: ConnectionInfoModel?,
    private val saveConnectionParam: Boolean,
    private val profileId: Long?,
    private val playlistId: String,
    private val callback: (Boolean) -> Unit
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A null or non-String value falls through the safe cast and ends here with
        // callback(false).
        val json = jsonText as? String
        if (json == null) {
            launchOnMain { callback(false) }
            return
        }

        // Stays -1 unless the parsed expiry is non-empty. In that case it becomes the expiry
        // parsed as a Long, and that value is copied into connection.expireDate below.
        var expireDate = -1L

        // Malformed text, a user_info value that is not an object, or an expiry that toLong cannot
        // parse all throw inside this block. Each ends in one of the catch blocks with
        // callback(false).
        try {
            val root = JSONObject(json)
            if (!root.has("user_info")) {
                launchOnMain { callback(false) }
                return
            }
            val userInfo = root.getJSONObject("user_info")
            if (!userInfo.has("status")) {
                launchOnMain { callback(false) }
                return
            }
            val userModel = XstreamUserInfoModel()
            userModel.username = userInfo.getStringValue("username")
            // The password falls back from the reply to the stored credentials, and then to an
            // empty string.
            userModel.password =
                userInfo.getStringOrNull("password") ?: credentials.password ?: ""
            userModel.account_status = userInfo.getStringValue("status")
            // ONESTREAM playlists read expire_at when it is present and otherwise exp_date. Other
            // types do the reverse: a reply carrying both keys gives ONESTREAM expire_at and every
            // other type exp_date.
            if (credentials.playlistType == PSPlaylistType.ONESTREAM) {
                val exp = normalizeValue(
                    userInfo.getStringValue(if (userInfo.has("expire_at")) "expire_at" else "exp_date")
                )
                // Only values that isTimestamp rejects go through toTimestamp, so values already
                // in timestamp form are kept unchanged.
                userModel.expiry_date = if (!isTimestamp(exp)) toTimestamp(exp) else exp
                val createdAt = normalizeValue(userInfo.getStringValue("created_at"))
                userModel.created_at =
                    if (!isTimestamp(createdAt)) toTimestamp(createdAt) else createdAt
            } else {
                val exp = normalizeValue(
                    userInfo.getStringValue(if (!userInfo.has("exp_date")) "expire_at" else "exp_date")
                )
                userModel.expiry_date = if (!isTimestamp(exp)) toTimestamp(exp) else exp
                val createdAt = normalizeValue(userInfo.getStringValue("created_at"))
                userModel.created_at =
                    if (!isTimestamp(createdAt)) toTimestamp(createdAt) else createdAt
            }
            // Reads active_cons first, then active_connections, and uses an empty string if
            // neither is present.
            userModel.active_connection = userInfo.getStringOrNull("active_cons")
                ?: userInfo.getStringOrNull("active_connections")
                ?: ""
            userModel.max_connection = userInfo.getStringValue("max_connections")
            // optString gives an empty string for a missing key. Missing, empty or literal "null"
            // values map to null, "0" maps to "No", and any other value, such as "1", maps to
            // "Yes".
            val isTrial = userInfo.optString("is_trial")
            userModel.set_is_trial =
                if (!isTrial.isNullOrEmpty() && !isTrial.equals("null", true))
                    if (isTrial.equals("0", true)) "No" else "Yes"
                else
                    null
            if (!userModel.expiry_date.isNullOrEmpty()) {
                expireDate = userModel.expiry_date?.toLong() ?: 0L
            }
            // The status is captured here but only checked after server_info is handled. As a
            // result, the timezone is written to PurpleSessionStore even for accounts that are
            // then rejected.
            val accountStatus = userModel.account_status
            // Checking the type first keeps getJSONArray from throwing when the key holds a
            // non-array value.
            if (userInfo.has("allowed_output_formats") &&
                userInfo.get("allowed_output_formats") is JSONArray
            ) {
                // Output formats other than rtmp are collected but not stored
                val list = ArrayList<String>()
                val array = userInfo.getJSONArray("allowed_output_formats")
                val length = array.length()
                for (index in 0 until length) {
                    val format = array.get(index).toString()
                    if (!format.equals("rtmp", true)) {
                        list.add(format)
                    }
                }
            }

            // optJSONObject returns null when server_info is missing or is not an object, so the
            // server fields are optional and simply stay unset.
            val serverInfo = root.optJSONObject("server_info")
            if (serverInfo != null) {
                userModel.timezone = serverInfo.getStringValue("timezone")
                userModel.url = serverInfo.getStringValue("url")
                userModel.port = serverInfo.getStringValue("port")
                userModel.https_port = serverInfo.getStringValue("https_port")
                userModel.server_protocol = serverInfo.getStringValue("server_protocol")
                userModel.rtmp_port = serverInfo.getStringValue("rtmp_port")
                userModel.timestamp_now = serverInfo.getStringValue("timestamp_now")
                userModel.time_now = serverInfo.getStringValue("time_now")
                // The timezone is persisted at once, and an empty string is stored when the reply
                // has none.
                PurpleSessionStore.putString(
                    PrefKey.PS_KEY_TIMEZONE,
                    userModel.timezone ?: ""
                )
            }

            // Uses -1 when the credentials carry no DNS id.
            userModel.dnsId = credentials.dnsId ?: -1
            // The comparison ignores case, so "active" also passes.
            if (!accountStatus.equals("Active", true)) {
                launchOnMain { callback(false) }
                return
            }

            val session = manager.session
            val connection: ConnectionInfoModel
            // With no profile passed in, a fresh main, default-login profile is built from the
            // credentials with fixed display and EPG defaults.
            if (connectionInfoParam == null) {
                connection = ConnectionInfoModel()
                connection.playlistName = credentials.playlistName ?: "PlayList"
                connection.online = false
                connection.lastLoginDate = System.currentTimeMillis()
                connection.domainUrl = credentials.domainUrl
                connection.username = credentials.username
                connection.password = credentials.password
                connection.codeModeToken = credentials.codeModeToken
                connection.epgMode = "Normal"
                connection.expireDate = expireDate
                connection.epgOffset = "0"
                connection.groupChannelNumbering = "Yes"
                connection.lastLogin = false
                connection.defaultLoginProfile = true
                connection.mainProfile = true
                connection.subProfile = false
                connection.parentProfileId = 1L
                connection.defaultSubLoginProfile = false
                connection.lastSubProfileLogin = false
                connection.loginType = credentials.loginType ?: PSLoginType.DEFAULT
                // The profile becomes ONESTREAM if either the login type or the playlist type says
                // so. Otherwise it starts as XSTREAM/PORTAL, which the CODELOGIN branch below may
                // still override.
                if (credentials.loginType == PSLoginType.ONESTREAM ||
                    credentials.playlistType == PSPlaylistType.ONESTREAM
                ) {
                    connection.playlistType = PSPlaylistType.ONESTREAM
                    connection.type = PSConnectionType.ONESTREAM
                } else {
                    connection.playlistType = PSPlaylistType.XSTREAM
                    connection.type = PSConnectionType.PORTAL
                }
                connection.playlistId = credentials.playlistId
                if (credentials.loginType == PSLoginType.LOGIN_WITH_CODE ||
                    credentials.loginType == PSLoginType.MAC_KEY ||
                    credentials.loginType == PSLoginType.ACTIVATE_DEVICE ||
                    credentials.loginType == PSLoginType.CODELOGIN ||
                    credentials.loginType == PSLoginType.DNS_LOGIN
                ) {
                    // An empty or literal "null" login code is replaced by the code held in the
                    // session's device info.
                    var loginCode = credentials.loginCode
                    if (loginCode.isNullOrEmpty() || loginCode.equals("null", true)) {
                        loginCode = session.deviceInfo.loginCode
                    }
                    connection.loginCode = loginCode
                    // LOGIN_WITH_CODE and DNS_LOGIN replace the login code just set with the
                    // reseller code.
                    if (credentials.loginType == PSLoginType.LOGIN_WITH_CODE ||
                        credentials.loginType == PSLoginType.DNS_LOGIN
                    ) {
                        connection.loginCode = credentials.resellerCode
                        connection.resellerCode = credentials.resellerCode
                    }
                }
                // For CODELOGIN, the whole reply is kept as codeLoginData and parsed again with
                // Gson. The username, password and token from the reply override the ones copied
                // from the credentials.
                if (credentials.loginType == PSLoginType.CODELOGIN) {
                    connection.codeLoginData = root.toString()
                    val info = Gson().fromJson(root.toString(), ModelServerInfo::class.java)
                    connection.username = info.userInfo.username
                    connection.password = info.userInfo.password
                    connection.codeModeToken = info.userInfo.token
                    // Only the livetv types XSTREAM and M3U change the profile type, compared
                    // without case. Any other type leaves the values chosen above.
                    if (info.serverInfo.livetv.type.equals("XSTREAM", true)) {
                        connection.type = PSConnectionType.PORTAL
                        connection.playlistType = PSPlaylistType.XSTREAM
                    } else if (info.serverInfo.livetv.type.equals("M3U", true)) {
                        connection.type = PSConnectionType.PLAYLIST
                        connection.playlistType = PSPlaylistType.M3U
                    }
                    connection.playlistName = credentials.displayName ?: "PlayList"
                }
            } else {
                // The passed-in profile is changed in place, so the caller's object sees these
                // updates. Outside CODELOGIN, its type and playlistType are kept as they were.
                connection = connectionInfoParam
                connection.expireDate = expireDate
                connection.domainUrl = credentials.domainUrl
                connection.username = credentials.username
                connection.password = credentials.password
                connection.codeModeToken = credentials.codeModeToken
                connection.playlistName = credentials.playlistName ?: "PlayList"
                connection.playlistId = credentials.playlistId
                if (credentials.loginType == PSLoginType.CODELOGIN) {
                    connection.codeLoginData = root.toString()
                    val info = Gson().fromJson(root.toString(), ModelServerInfo::class.java)
                    connection.username = info.userInfo.username
                    connection.password = info.userInfo.password
                    connection.codeModeToken = info.userInfo.token
                    if (info.serverInfo.livetv.type.equals("XSTREAM", true)) {
                        connection.type = PSConnectionType.PORTAL
                        connection.playlistType = PSPlaylistType.XSTREAM
                    } else if (info.serverInfo.livetv.type.equals("M3U", true)) {
                        connection.type = PSConnectionType.PLAYLIST
                        connection.playlistType = PSPlaylistType.M3U
                    }
                    connection.playlistName = credentials.displayName ?: "PlayList"
                }
                // On this path, the login code is only touched for LOGIN_WITH_CODE and DNS_LOGIN.
                // Both get the reseller code; other login types keep the profile's existing code.
                if (credentials.loginType == PSLoginType.LOGIN_WITH_CODE ||
                    credentials.loginType == PSLoginType.DNS_LOGIN
                ) {
                    connection.loginCode = credentials.resellerCode
                    connection.resellerCode = credentials.resellerCode
                }
            }
            // The steps below read and update the profile through session.connectionInfo rather
            // than through the local variable.
            session.connectionInfo = connection

            // Saving onto an existing profile needs its id. Without one, the attempt fails after
            // the session has already received the new connection.
            if (saveConnectionParam) {
                if (profileId == null) {
                    launchOnMain { callback(false) }
                    return
                }
                val existing = manager.database.connectionDao().getConnectionById(profileId)
                // A stored profile whose domain differs from the new one loses its live, movie,
                // series, EPG and category rows. A profile id with no stored row skips the
                // cleanup.
                if (existing != null && existing.domainUrl != session.connectionInfo.domainUrl) {
                    // The profile now points to another server, so its cached data is dropped
                    manager.database.liveChannelDao().deleteByConnectionId(profileId)
                    manager.database.movieDao().deleteByConnectionId(profileId)
                    manager.database.seriesDao().deleteByConnectionId(profileId)
                    manager.database.epgDao().deleteByConnectionId(profileId)
                    manager.database.categoryDao().deleteByConnectionId(profileId)
                }
                // The constructor's playlistId overrides the credentials' playlistId that was set
                // on the profile earlier.
                session.connectionInfo.playlistId = playlistId
                manager.database.connectionDao().updateConnection(session.connectionInfo, profileId)
                // The update does not hand back an id here, so the uid is recovered by matching
                // type, name, domain, password and username. If nothing matches, the uid is left
                // as it was.
                val saved = manager.database.connectionDao().findConnection(
                    session.connectionInfo.type,
                    session.connectionInfo.playlistName,
                    session.connectionInfo.domainUrl,
                    session.connectionInfo.password,
                    session.connectionInfo.username
                )
                if (saved != null) {
                    userModel.connectionId = saved.uid
                    session.connectionInfo.uid = saved.uid
                }
                PurpleSessionStore.setConnectionInfo(session.connectionInfo)
                // Any stored user-info rows are cleared before the new record is inserted.
                manager.database.xstreamUserInfoDao().deleteAll()
                manager.database.xstreamUserInfoDao().insert(userModel)
                launchOnMain { callback(true) }
                return
            }

            // Looks for an already stored profile with the same type, name, domain, password and
            // username, so a repeat login reuses that row instead of adding another.
            val saved = manager.database.connectionDao().findConnection(
                session.connectionInfo.type,
                session.connectionInfo.playlistName,
                session.connectionInfo.domainUrl,
                session.connectionInfo.password,
                session.connectionInfo.username
            )
            if (saved != null) {
                userModel.connectionId = saved.uid
                session.connectionInfo.uid = saved.uid
                PurpleSessionStore.setConnectionInfo(session.connectionInfo)
                manager.database.xstreamUserInfoDao().deleteAll()
                // On this path, the user-info insert runs inside the main-thread block, right
                // before callback(true), instead of before launchOnMain as on the other paths.
                launchOnMain {
                    manager.database.xstreamUserInfoDao().insert(userModel)
                    callback(true)
                }
                return
            }
            // New connections are inserted and existing ones upserted. A result of -1 is treated
            // as "no id", so the profile keeps whatever uid it already had.
            val uid = if (credentials.isNewConnection) {
                manager.database.connectionDao().insertConnection(session.connectionInfo)
            } else {
                manager.database.connectionDao().upsertConnection(session.connectionInfo)
            }
            if (uid != -1L) {
                session.connectionInfo.uid = uid
            }
            userModel.connectionId = session.connectionInfo.uid
            PurpleSessionStore.setConnectionInfo(session.connectionInfo)
            manager.database.xstreamUserInfoDao().deleteAll()
            manager.database.xstreamUserInfoDao().insert(userModel)
            launchOnMain { callback(true) }
        } catch (e: JSONException) {
            launchOnMain { callback(false) }
            e.printStackTrace()
        } catch (e: Exception) {
            launchOnMain { callback(false) }
            e.printStackTrace()
        }
    }
}
