package com.alletec.player.models

import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.io.Serializable

/**
 * What the fetch-data screen loads and where it goes afterwards, handed to it as the intent extra
 * FETCH_DATA_MODEL (ActivityExtKt.openFetchData). The callers name the flags in three forms (`isFromMain`,
 * `fromMain`, `setFromMain(...)`); each form reaches the same value.
 */
data class FetchDataModel(
    var jumpToDashboard: Boolean = false,
    var isFromMain: Boolean = false,
    var isFromSetting: Boolean = false,
    var isFromDashboard: Boolean = false,
    var isRefreshAll: Boolean = false,
    var isRefreshEpg: Boolean = false,
    var isM3u: Boolean = false,
    var m3uUrl: String? = null,
    /** One media type as its enum name (`PSStreamType.toString()`), or null. */
    var mediaType: String? = null,
    var mediaTypes: Collection<PSStreamType> = emptyList()
) : Serializable {

    var fromMain: Boolean
        get() = isFromMain
        @JvmName("setFromMainValue") set(value) { isFromMain = value }

    var fromSetting: Boolean
        get() = isFromSetting
        @JvmName("setFromSettingValue") set(value) { isFromSetting = value }

    var m3u: Boolean
        get() = isM3u
        @JvmName("setM3uValue") set(value) { isM3u = value }

    @JvmName("markFromMain")
    fun setFromMain(value: Boolean) { isFromMain = value }

    @JvmName("markFromDashboard")
    fun setFromDashboard(value: Boolean) { isFromDashboard = value }

    @JvmName("markRefreshEpg")
    fun setRefreshEpg(value: Boolean) { isRefreshEpg = value }

    @JvmName("markM3u")
    fun setM3u(value: Boolean) { isM3u = value }

    @JvmName("putM3uUrl")
    fun setM3uUrl(value: String?) { m3uUrl = value }
}
