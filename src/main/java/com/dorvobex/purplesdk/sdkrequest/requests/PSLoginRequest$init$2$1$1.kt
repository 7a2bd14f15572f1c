/*
 * Turns a downloaded M3U stream into a stored playlist. onSdkResponseInInputStream inserts a new
 * connection row, makes it the current connection and then imports the channels into it with
 * M3uLoader, whose outcome becomes LoginResultHandler's code. onSdkError is the only failure path,
 * and the other callbacks ignore their input.
 */
package com.dorvobex.purplesdk.sdkrequest.requests

import app.streaming.DnsInfoModel
import app.vod.M3uLoader
import callback.LoginCallback
import com.dorvobex.purplesdk.sdkmodels.VpnModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSConnectionType
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import config.LoginSettings
import kotlinx.coroutines.launch
import session.PurpleSessionStore
import java.io.InputStream
import java.util.ArrayList

/**
 * The downloaded M3U playlist of an M3U login (LoginRepositoryFetchHandler): it is saved as a
 * PLAYLIST connection under its name and its channels imported by M3uLoader; success 2
 * (LoginResultHandler), an unreadable playlist 1.
 */
class `PSLoginRequest$init$2$1$1`(
    private val request: PSLoginRequest,
    private val builder: LoginSettings
) : LoginCallback {

    override fun onSdkResponseInInputStream(inputStream: InputStream) {
        val repository = request.psAuthData
        // Read before the launch, so the coroutine uses the address as it was when the reply came.
        // A missing address is stored as an empty domain.
        val url = builder.domainUrl ?: ""
        request.psApiRepository.scope.launch {
            try {
                val connection = ConnectionInfoModel().apply {
                    playlistName = builder.playlistName ?: "PlayList"
                    domainUrl = url
                    username = ""
                    password = ""
                    lastLoginDate = System.currentTimeMillis()
                    epgMode = "Normal"
                    epgOffset = "0"
                    groupChannelNumbering = "Yes"
                    defaultLoginProfile = true
                    mainProfile = true
                    parentProfileId = 1L
                    loginType = PSLoginType.M3U
                    playlistType = PSPlaylistType.M3U
                    type = PSConnectionType.PLAYLIST
                }
                // The id returned by the insert becomes uid before anything else uses the row.
                // M3uLoader then files channels under the stored connection.
                connection.uid = repository.database.connectionDao().insertConnection(connection)
                // The repository session and the process-wide store both point at the new
                // connection before the import starts. It stays current even if the import then
                // fails.
                repository.session.connectionInfo = connection
                PurpleSessionStore.setConnectionInfo(connection)
                val result = LoginResultHandler(request, builder)
                // use closes the stream once load() returns or throws.
                inputStream.use { stream ->
                    M3uLoader(repository, connection.uid, stream) { ok -> result.invoke(if (ok) -1 else 1) }.load()
                }
            } catch (e: Exception) {
                // A failure in building, inserting or importing is reported as error 1. With no
                // error listener set, it is dropped.
                onSdkError(e)
            }
        }
    }

    override fun onSdkError(throwable: Throwable) {
        request.hErrorListener?.let { ErrorNotifier.notifyError(throwable, 1, it) }
    }

    override fun onSdkResponse(o: Any?) {}
    override fun onSdkResponseWithDns(o: Any?, dnsInfoModel: DnsInfoModel) {}
    override fun onSdkToken(token: String) {}
    override fun onSdkCategory(categories: ArrayList<CategoryModel>) {}
    override fun onSdkVpnResponse(vpn: VpnModel) {}
}
