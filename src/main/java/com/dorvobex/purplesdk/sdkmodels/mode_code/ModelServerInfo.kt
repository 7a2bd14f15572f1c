package com.dorvobex.purplesdk.sdkmodels.mode_code

import com.google.gson.annotations.SerializedName

/**
 * The reply of a code login: the account it stands for and the kind of live-TV source
 * (XSTREAM or M3U) behind it.
 */
class ModelServerInfo(
    @SerializedName("user_info") val userInfo: UserInfo = UserInfo(),
    @SerializedName("server_info") val serverInfo: ServerInfo = ServerInfo(),
) {
    class UserInfo(val username: String? = null, val password: String? = null, val token: String? = null)

    class ServerInfo(val livetv: LiveTv = LiveTv())

    class LiveTv(val type: String = "")
}
