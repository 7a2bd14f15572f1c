/*
 * Gson-mapped DNS entry whose properties bind to the JSON keys in their SerializedName
 * annotations. Because every parameter has a default, Kotlin generates a no-argument constructor,
 * so missing keys leave empty strings.
 */
package com.alletec.player.models

import com.google.gson.annotations.SerializedName

data class DnsModel(
    @SerializedName("auth_dns") var mAuthDns: String = "",
    @SerializedName("catchup_dns") var mCatchupDns: String = "",
    @SerializedName("dns_id") var mDnsId: String = "",
    @SerializedName("dns_title") var mDnsTitle: String = "",
    @SerializedName("epg_dns") var mEpgDns: String = "",
    @SerializedName("live_dns") var mLiveDns: String = "",
    @SerializedName("main_dns") var mMainDns: String = "",
    @SerializedName("movie_dns") var mMovieDns: String = "",
    @SerializedName("series_dns") var mSeriesDns: String = "",
    @SerializedName("url") var mUrl: String = ""
)
