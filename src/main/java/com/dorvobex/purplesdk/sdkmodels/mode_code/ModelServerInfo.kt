package com.dorvobex.purplesdk.sdkmodels.mode_code

import com.google.gson.annotations.SerializedName

/**
 * The account a code-mode login answers with (kept as the connection's codeLoginData): the panel
 * account in user_info and, in server_info, what kind of source live TV comes from.
 */
class ModelServerInfo {
    @SerializedName("user_info") var userInfo: UserInfo = UserInfo()
    @SerializedName("server_info") var serverInfo: ServerInfo = ServerInfo()

    class UserInfo {
        var username: String? = null
        var password: String? = null
        var token: String? = null
        var status: String? = null
        @SerializedName("exp_date") var expDate: String = "0"
    }

    class ServerInfo {
        var livetv: Source = Source()
    }

    class Source {
        var type: String? = null
        var url: String? = null
    }
}
