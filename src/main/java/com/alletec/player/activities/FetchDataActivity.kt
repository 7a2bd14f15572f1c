package com.alletec.player.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.base.BaseActivity
import com.alletec.player.models.FetchDataModel
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.dorvobex.purplesdk.sdkrequest.requests.PSFetchDataRequest
import com.example.purpleiptv.R
import extensions.openDashboard

/**
 * Loads the content its FetchDataModel (extra FETCH_DATA_MODEL) asks for through the SDK's content
 * sync, one media type after another, showing each step and its outcome; then opens the dashboard
 * (jumpToDashboard) or goes back to the screen that opened it.
 */
class FetchDataActivity : BaseActivity() {

    private var fetchDataModel = FetchDataModel()
    private lateinit var stepsLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_fetch_data, null)
        setupContentView(root)
        stepsLayout = ViewCompat.requireViewById<LinearLayout>(root, R.id.llFetchSteps)
        (intent.getSerializableExtra("FETCH_DATA_MODEL") as? FetchDataModel)?.let { fetchDataModel = it }
        fetchNext(typesToFetch(fetchDataModel), 0)
    }

    /**
     * An M3U refresh or an M3U connection reloads its playlist; otherwise the listed types (CATCHUP
     * is loaded as LIVE), else the one named type, else live, movies and series. EPG follows when
     * asked for, and with a full refresh.
     */
    private fun typesToFetch(model: FetchDataModel): List<PSStreamType> {
        val types = mutableListOf<PSStreamType>()
        val named = PSStreamType.entries.firstOrNull { it.name == model.mediaType }
        when {
            model.isM3u || PurpleSDK.getConnection()?.loginType == PSLoginType.M3U -> types.add(PSStreamType.M3U)
            model.mediaTypes.isNotEmpty() -> model.mediaTypes.forEach { types.add(if (it == PSStreamType.CATCHUP) PSStreamType.LIVE else it) }
            named != null && named != PSStreamType.DEFAULT && !model.isRefreshAll ->
                types.add(if (named == PSStreamType.CATCHUP) PSStreamType.LIVE else named)
            else -> types.addAll(listOf(PSStreamType.LIVE, PSStreamType.VOD, PSStreamType.SERIES))
        }
        if ((model.isRefreshEpg || model.isRefreshAll) && PSStreamType.M3U !in types) types.add(PSStreamType.EPG)
        return types.distinct()
    }

    private fun stepName(type: PSStreamType): String = when (type) {
        PSStreamType.LIVE -> "Live TV"
        PSStreamType.VOD -> "Movies"
        PSStreamType.SERIES -> "Series"
        PSStreamType.EPG -> "EPG"
        PSStreamType.M3U -> "Playlist"
        else -> type.name
    }

    private fun fetchNext(types: List<PSStreamType>, index: Int) {
        if (index >= types.size) {
            ViewCompat.requireViewById<ProgressBar>(window.decorView, R.id.fetchProgress).visibility = View.GONE
            Handler(Looper.getMainLooper()).postDelayed({ onFetchFinished() }, 1000)
            return
        }
        val type = types[index]
        val step = TextView(this)
        step.text = "${stepName(type)}: loading..."
        stepsLayout.addView(step)
        PSFetchDataRequest().FetchRequestBuilder().fetchData(type)
            .onResponse { code ->
                // 24: the list came but could not be stored
                step.text = if (code == 24) "${stepName(type)}: could not be stored" else "${stepName(type)}: done"
                fetchNext(types, index + 1)
            }
            .onError { error ->
                step.text = "${stepName(type)}: failed (${error.t?.message ?: error.errorCode})"
                fetchNext(types, index + 1)
            }
            .execute()
    }

    private fun onFetchFinished() {
        if (fetchDataModel.jumpToDashboard) {
            openDashboard(true)
        }
        finish()
    }
}
