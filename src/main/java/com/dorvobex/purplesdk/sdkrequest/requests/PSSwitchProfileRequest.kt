/*
 * Switches the app to a saved connection in a chain of coroutine steps.
 * SwitchProfileBuilder.execute copies its listeners into a fresh request and calls switchProfile,
 * which loads the connection on the service scope. If the connection has a code and a DNS id, the
 * code is posted to the backend first. applyModuleDns then fills hChangedStreamTypes from the
 * reply, and only after that does proceedSwitchPlaylist read the set. proceedSwitchPlaylist stores
 * the connection, drops the content of the changed types, sets the session and reports 3 on the
 * main thread.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import app.streaming.StreamService
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkcore.launchOnMain
import com.dorvobex.purplesdk.sdkexts.PSHosts
import com.dorvobex.purplesdk.sdkmodels.PSError
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import config.LoginSettings
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import session.PurpleSessionStore
import java.io.InputStream

/**
 * Switches to another saved connection (playlist profile) by its uid: a connection that came with
 * a code asks the app backend which DNS its playlist is on now (/api/DnsLogin); the stream types
 * whose DNS moved lose their cached content. The connection then becomes the current one (the
 * session, the stored session, its last-login date). Success is 5, or the changed stream types
 * through the side response; an unknown uid is error 1. A failed DNS check does not stop the switch.
 */
class PSSwitchProfileRequest : KoinComponent {

    /**
     * The three listeners are set by SwitchProfileBuilder.execute before switchProfile starts. Any
     * of them may be null, and the error paths here check for null before they notify.
     */
    @JvmField
    var hSuccessListener: ((Int) -> Unit)? = null
    @JvmField
    var hErrorListener: ((PSError) -> Unit)? = null
    @JvmField
    var hSideResponseListener: ((Any?) -> Unit)? = null
    /**
     * Filled only by applyModuleDns and read by deleteCachedDataForChangedTypes. The linked set
     * keeps its order (LIVE, EPG, VOD, SERIES, CATCHUP) and ignores duplicates. It stays empty
     * when no DNS check ran, so no content is dropped.
     */
    @JvmField
    val hChangedStreamTypes: MutableSet<PSStreamType> = linkedSetOf()

    /**
     * Resolved on first use and then reused. The cast throws ClassCastException if the resolved
     * object is not a StreamService.
     */
    val psApiRepository: StreamService by lazy { ResolveApiRepositoryKoin(this).invoke() as StreamService }

    /**
     * Returns at once; the work runs in a coroutine on the service scope.
     */
    private fun switchProfile(uid: Long) {
        val service = psApiRepository
        service.scope.launch {
            val connection = service.database.connectionDao().getConnectionById(uid)
            // An unknown uid ends the switch. If no error listener is set, nothing is reported.
            if (connection == null) {
                hErrorListener?.let { ErrorNotifier.notifyError(IllegalStateException("No saved connection $uid"), 1, it) }
                return@launch
            }
            val settings = LoginSettings(
                connection.domainUrl, connection.username, connection.password, connection.loginType, connection.playlistType
            ).apply {
                playlistName = connection.playlistName
                playlistId = connection.playlistId
                dnsId = connection.dnsId
                loginCode = connection.loginCode
                resellerCode = connection.resellerCode
                isNewConnection = false
            }
            // A non-empty reseller code wins over the login code. For example, resellerCode "" and
            // loginCode "ABC" give "ABC".
            val code = connection.resellerCode?.takeIf { it.isNotEmpty() } ?: connection.loginCode
            // With no code or a negative dnsId there is no backend call, so the connection is
            // switched with its stored addresses.
            if (code.isNullOrEmpty() || connection.dnsId < 0) {
                `init$proceedSwitchPlaylist`(this@PSSwitchProfileRequest, settings, connection)
                return@launch
            }
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("code", code).addFormDataPart("dns_id", connection.dnsId.toString()).build()
            service.post(PSHosts.backendBaseUrl.trimEnd('/') + "/api/DnsLogin", body, null, object : LoginCallback {
                override fun onSdkResponse(o: Any?) {
                    // A reply that is not a String becomes "". JSONObject rejects "", so
                    // applyModuleDns changes nothing, and the switch still goes on.
                    applyModuleDns(connection, settings, o as? String ?: "")
                    `init$proceedSwitchPlaylist`(this@PSSwitchProfileRequest, settings, connection)
                }

                override fun onSdkError(throwable: Throwable) {
                    SwitchPlaylistErrorHandler(this@PSSwitchProfileRequest, settings, connection).invoke(PSError(throwable, 1))
                }

                // A reply that comes with DNS info is handled like a plain reply, and the
                // DnsInfoModel is ignored.
                override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) = onSdkResponse(o)
                override fun onSdkToken(token: String) {}
                override fun onSdkResponseInInputStream(inputStream: InputStream) {}
                override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
                override fun onSdkVpnResponse(vpn: VpnModel) {}
            })
        }
    }

    /**
     * The DNS the backend gives for the connection's playlist (by name, else its first one) becomes
     * every module's DNS; a module whose DNS (or, never set, the connection's address) differs is changed.
     */
    private fun applyModuleDns(connection: ConnectionInfoModel, settings: LoginSettings, reply: String) {
        // Expects {"data":{"playlist_name":[...]}}. Bad JSON or a missing key returns with nothing
        // changed.
        val playlists = runCatching { JSONObject(reply).getJSONObject("data").getJSONArray("playlist_name") }.getOrNull() ?: return
        val items = (0 until playlists.length()).map { playlists.getJSONObject(it) }
        // Example: entries A→u1 and B→u2. A playlistName of "B" picks u2, and "C" falls back to
        // u1. An empty array or an empty url returns.
        val url = (items.firstOrNull { it.optString("playlist_name") == connection.playlistName } ?: items.firstOrNull())
            ?.optString("url")?.takeIf { it.isNotEmpty() } ?: return
        val modules = listOf(
            PSStreamType.LIVE to connection.liveDns, PSStreamType.EPG to connection.epgDns, PSStreamType.VOD to connection.movieDns,
            PSStreamType.SERIES to connection.seriesDns, PSStreamType.CATCHUP to connection.catchupDns
        )
        modules.forEach { (type, dns) -> if (dns.takeUnless { it.isNullOrEmpty() } ?: connection.domainUrl != url) hChangedStreamTypes += type }
        // The change is only in memory until proceedSwitchPlaylist stores the connection.
        // sportGuideDns is overwritten too but is never compared, so it marks no type.
        connection.liveDns = url
        connection.epgDns = url
        connection.movieDns = url
        connection.seriesDns = url
        connection.catchupDns = url
        connection.sportGuideDns = url
        connection.domainUrl = url
        // Keeps the new address through proceedSwitchPlaylist, which copies settings.domainUrl
        // back onto the connection.
        settings.domainUrl = url
    }

    /** Drops the cached content of connection [uid] for each changed stream type (refetched after the switch). */
    suspend fun deleteCachedDataForChangedTypes(uid: Long) {
        val database = psApiRepository.database
        // EPG and CATCHUP both clear the EPG table, so when both changed it is cleared twice.
        for (type in hChangedStreamTypes) {
            when (type) {
                PSStreamType.LIVE -> database.liveChannelDao().deleteByConnectionId(uid)
                PSStreamType.VOD -> database.vodDao().deleteByConnectionId(uid)
                PSStreamType.SERIES -> database.seriesDao().deleteByConnectionId(uid)
                PSStreamType.EPG, PSStreamType.CATCHUP -> database.epgDao().deleteByConnectionId(uid)
                else -> {}
            }
            // Runs for every type in the set, including types that have no content table in the
            // when.
            database.categoryDao().deleteByStreamType(uid, type)
        }
    }

    companion object {
        /** Makes [connectionInfo] (logging in with [loginParams]) the current connection, then reports 3. */
        @JvmStatic
        fun `init$proceedSwitchPlaylist`(request: PSSwitchProfileRequest, loginParams: LoginSettings, connectionInfo: ConnectionInfoModel) {
            // Launches a new coroutine. The switchProfile coroutine that calls it does not wait
            // for it.
            val service = request.psApiRepository
            service.scope.launch {
                try {
                    // A null login address keeps the stored one.
                    connectionInfo.domainUrl = loginParams.domainUrl ?: connectionInfo.domainUrl
                    connectionInfo.lastLoginDate = System.currentTimeMillis()
                    // The steps run in order: if this update throws, no content is dropped, the
                    // session is not changed, and error 1 is reported.
                    service.database.connectionDao().updateConnection(connectionInfo, connectionInfo.uid)
                    request.deleteCachedDataForChangedTypes(connectionInfo.uid)
                    service.deviceUtils.connectionInfo = connectionInfo
                    PurpleSessionStore.setConnectionInfo(connectionInfo)
                    launchOnMain { SwitchProfileResultHandler(request).invoke(3) }
                } catch (e: Exception) {
                    request.hErrorListener?.let { ErrorNotifier.notifyError(e, 1, it) }
                }
            }
        }
    }

    /**
     * Each execute builds a new request, so its changed-types set always starts empty.
     */
    class SwitchProfileBuilder(private val uid: Long) {
        private var hSuccessListener: ((Int) -> Unit)? = null
        private var hErrorListener: ((PSError) -> Unit)? = null
        private var hSideResponseListener: ((Any?) -> Unit)? = null

        /**
         * Each setter returns the builder for chaining, and calling one again replaces the earlier
         * listener.
         */
        fun onResponse(listener: (Int) -> Unit) = apply { hSuccessListener = listener }
        fun onSideResponse(listener: (Any?) -> Unit) = apply { hSideResponseListener = listener }
        fun onError(listener: (PSError) -> Unit) = apply { hErrorListener = listener }

        fun execute() {
            val request = PSSwitchProfileRequest()
            request.hSuccessListener = hSuccessListener
            request.hErrorListener = hErrorListener
            request.hSideResponseListener = hSideResponseListener
            request.switchProfile(uid)
        }
    }
}
