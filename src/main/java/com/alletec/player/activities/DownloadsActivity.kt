package com.alletec.player.activities

import app.adapters.DownloadAdapter
import app.adapters.MenuAdapter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import annotations.ActivityMarker
import app.base.BaseActivity
import com.example.purpleiptv.AppResources.Ids
import com.example.purpleiptv.AppResources.LayoutIds
import com.example.purpleiptv.AppResources.StringIds
import com.google.gson.Gson
import com.dorvobex.purplesdk.downloader.PSDKDownloadState
import com.dorvobex.purplesdk.sdkcore.PurpleSDK
import com.dorvobex.purplesdk.sdkmodels.Episodes
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdknums.PSStreamType
import com.alletec.player.models.MovieSeriesDownloadData
import core.AppLogger
import app.ui.binding.GridPanelBinding
import app.dialogs.ActionDialog
import downloads.*
import downloads.DownloadStatus
import extensions.openPlayer
import extensions.showToast
import java.io.File
import kotlinx.coroutines.launch

@ActivityMarker
class DownloadsActivity : BaseActivity() {

    private lateinit var binding: GridPanelBinding
    private var adapter: DownloadAdapter? = null
    private var streamType: PSStreamType = PSStreamType.VOD

    private fun configureHeader() {
        binding.header.apply {
            imgSettingBack.isVisible = true
            btnSetting.isVisible = false
            imgHeaderRefreshData.isVisible = false
            imgHeaderParentalLock.isVisible = false
            imgHeaderSwitchProfile.isVisible = false
            imgWifi.isVisible = false
            imgHeaderAnnouncement.isVisible = false
            txtAnnouncementCount.isVisible = false
        }
    }

    /**
     * The list and the no-data view are never shown together.
     */
    private fun showEmptyState(isEmpty: Boolean) {
        binding.vgDownloads.isVisible = !isEmpty
        binding.noDataView.isVisible = isEmpty
    }


    private fun focusListPosition(position: Int): Boolean {
        val listAdapter = adapter ?: return false
        // Also rejects every position when the list is empty.
        if (position !in 0 until listAdapter.itemCount) return false

        // Two focus attempts, one after the scroll and one on the next frame, because the holder
        // may not be bound yet; a null holder is ignored.
        binding.vgDownloads.scrollToPositionThen(position) { holder -> focusViewHolder(holder) }
        binding.vgDownloads.post { focusViewHolder(binding.vgDownloads.findViewHolderForAdapterPosition(position)) }
        return true
    }

    private fun focusCurrentTab(): Boolean {
        return if (streamType == PSStreamType.SERIES) {
            binding.rightPanel.requestFocus()
        } else {
            binding.bottomPanel.requestFocus()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down events are handled here.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (binding.bottomPanel.hasFocus() || binding.rightPanel.hasFocus()) {
                    return binding.header.imgSettingBack.requestFocus()
                }
                // Moving up from the first row, or with nothing selected, returns to the active
                // tab.
                if (binding.vgDownloads.hasFocus() && binding.vgDownloads.selectedPosition <= 0) {
                    return focusCurrentTab()
                }
                return super.onKeyDown(keyCode, event)
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (binding.header.imgSettingBack.hasFocus()) {
                    return focusCurrentTab()
                }
                if (binding.bottomPanel.hasFocus() || binding.rightPanel.hasFocus()) {
                    val listAdapter = adapter
                    // With no rows the key is still consumed so focus stays on the tab.
                    return if (listAdapter != null && listAdapter.itemCount > 0) focusListPosition(0) else true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Prefers the visible primary target, then the visible secondary one, then the fallback view.
    private fun focusViewHolder(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.apply {
            val target = findViewById<View?>(Ids.primary_focus_target)?.takeIf { it.isVisible }
                ?: findViewById<View?>(Ids.secondary_focus_target)?.takeIf { it.isVisible }
                ?: findViewById(Ids.fallback_focus_target)
            target.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            GridPanelBinding.inflate(layoutInflater)
        setupContentView(binding.root)
        setFullscreen()
        setHeaderTitle(getString(StringIds.downloads))
        configureHeader()
        setupClickListeners()
        observeDownloads()
        // streamType already starts as VOD, so typeChanged is false here and forceReload makes the
        // first load happen.
        switchStreamType(PSStreamType.VOD, forceReload = true)
        // Posted so focus lands after layout; the focus listener then calls switchStreamType(VOD),
        // which reloads only if no adapter has been set yet.
        binding.bottomPanel.post { binding.bottomPanel.requestFocus() }
    }

    private fun observeDownloads() {
        lifecycleScope.launch {
            // Collected in lifecycleScope, so collection stops with the activity; Paused and
            // Deleted events leave the row at its last status.
            PurpleSDK.observeDownloadEvents().collect { value ->
                when (value) {
                    is PSDKDownloadState.Added -> loadDownloadById(value.id)
                    is PSDKDownloadState.Started ->
                        if (value.download.isSupportedDownload()) onDownloadStarted(value.download)
                    is PSDKDownloadState.Queued ->
                        if (value.download.isSupportedDownload()) updateDownloadItem(value.download, DownloadStatus.QUEUED)
                    is PSDKDownloadState.Cancelled -> deleteDownloadAt(value.id)
                    is PSDKDownloadState.Completed -> updateDownloadItem(value.download)
                    is PSDKDownloadState.Progress ->
                        if (value.download.isSupportedDownload()) onDownloadStarted(value.download)
                    is PSDKDownloadState.Error ->
                        if (value.download.isSupportedDownload()) updateDownloadItem(value.download)
                    is PSDKDownloadState.Paused,
                    is PSDKDownloadState.Deleted -> Unit
                }
            }
        }
    }

    private fun switchStreamType(type: PSStreamType, forceReload: Boolean = false) {
        val typeChanged = streamType != type
        streamType = type
        binding.bottomPanel.isSelected = type == PSStreamType.VOD
        binding.rightPanel.isSelected = type == PSStreamType.SERIES
        // Clears the old tab's rows at once so they don't show while the new load is pending.
        if (typeChanged) {
            showDownloads(emptyList(),type)
            showEmptyState(true)
        }
        // Focus changes call this repeatedly, so an unchanged tab with a bound list is not
        // reloaded.
        if (!typeChanged && !forceReload && binding.vgDownloads.adapter != null) return
        loadDownloads(type)
    }

    private fun loadDownloads(type: PSStreamType) {
        // A fresh layout manager on each load resets the scroll position.
        binding.vgDownloads.layoutManager = LinearLayoutManager(this)
        // The callback is asynchronous, so a result for a tab the user has since left is dropped
        // rather than drawn over the current list.
        PurpleSDK.getAllDownloads { list ->
            if (type != streamType) return@getAllDownloads

            // Computed over every download, not just the current tab, so if the newest DOWNLOADING
            // item is a series, all VOD items in DOWNLOADING state show as QUEUED.
            val activeDownloadId = list
                ?.filter { it.status == DownloadStatus.DOWNLOADING }
                ?.maxByOrNull { it.timestamp }
                ?.id

            // Paused, failed or other statuses are left out, and mapNotNull drops items whose
            // stored model is missing or unparsable.
            val items = list.orEmpty()
                .filter { it.tag == type.nm }
                .filter {
                    it.status == DownloadStatus.COMPLETED ||
                            it.status == DownloadStatus.DOWNLOADING ||
                            it.status == DownloadStatus.QUEUED ||
                            it.status == DownloadStatus.ADDED
                }
                .mapNotNull { download ->
                    // Only the most recent active download stays DOWNLOADING; other running ones show as queued.
                    val status = when {
                        download.status != DownloadStatus.DOWNLOADING -> download.status
                        activeDownloadId != null && download.id == activeDownloadId -> download.status
                        else -> DownloadStatus.QUEUED
                    }

                    download.toMovieSeriesData(status)
                }

            showDownloads(items,type)
            showEmptyState(items.isEmpty())
        }
    }

    private fun showDownloads(list: List<MovieSeriesDownloadData>, type: PSStreamType = streamType) {
        adapter = DownloadAdapter(
            downloads = ArrayList(list),
            streamType = type
        ) { download, anchor, position ->
            showActionPopup(download, anchor, position)
        }.also {
            binding.vgDownloads.adapter = it
            // No item animations, so frequent progress updates redraw rows in place.
            binding.vgDownloads.itemAnimator = null
        }
    }

    private fun setupClickListeners() {
        binding.header.imgSettingBack.setOnClickListener { finish() }
        binding.bottomPanel.setOnClickListener { switchStreamType(PSStreamType.VOD) }
        binding.rightPanel.setOnClickListener { switchStreamType(PSStreamType.SERIES) }

        // Focusing a tab switches to it, so D-pad movement alone changes the list.
        binding.bottomPanel.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) switchStreamType(PSStreamType.VOD)
        }
        binding.rightPanel.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) switchStreamType(PSStreamType.SERIES)
        }
    }

    private fun showActionPopup(data: MovieSeriesDownloadData, anchor: View, position: Int) {
        val popupView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(LayoutIds.popup_actions, null)
        val rvActions = popupView.findViewById<RecyclerView>(Ids.rv_actions).apply {
            layoutManager = LinearLayoutManager(this@DownloadsActivity)
        }

        val popupWindow = PopupWindow(popupView, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }

        val actions = buildList {
            if (data.status == DownloadStatus.COMPLETED) {
                add(getString(StringIds.play))
                add(getString(StringIds.delete_download))
            } else {
                add(getString(StringIds.cancel_download))
            }
            add(getString(StringIds.close))
        }

        rvActions.adapter = MenuAdapter(actions) { action ->
            popupWindow.dismiss()
            // Actions are matched by their localized labels, so these strings must stay distinct;
            // Close has no branch and only dismisses.
            when (action) {
                getString(StringIds.play) -> playDownloadedFile(data)
                getString(StringIds.delete_download) -> confirmDeleteDownload(data, position)
                getString(StringIds.cancel_download) -> confirmCancelDownload(data.downloadId)
            }
        }

        // Measured before showing so the popup can be centred under the anchor: anchor 600 wide,
        // popup 400 gives an x offset of 100, negative if the popup is wider.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow.showAsDropDown(anchor, (anchor.width - popupView.measuredWidth) / 2, 0)
    }

    private fun playDownloadedFile(data: MovieSeriesDownloadData) {
        when (val model = data.model) {
            is VodModel -> openPlayer(model, null, data.file, PSStreamType.VOD, 0)
            is Episodes -> openPlayer(
                model,
                null,
                data.file,
                PSStreamType.SERIES,
                0,
                true
            )
        }
    }

    private fun confirmDeleteDownload(data: MovieSeriesDownloadData, position: Int) {
        ActionDialog.ActionDialogBuilder()
            .withMessage(getString(StringIds.delete_download))
            .withTitle(getString(StringIds.delete_download_message))
            .withButton1(getString(StringIds.yes)) {
                // A non-numeric id falls back to 0.
                val streamId = when (val model = data.model) {
                    is VodModel -> model.stream_id?.toIntOrNull() ?: 0
                    is Episodes -> model.id.toString().toIntOrNull() ?: 0
                    else -> 0
                }
                PurpleSDK.deleteDownload(
                    model = streamId,
                    downloadId = data.downloadId,
                    onSuccess = {
                        adapter?.removeItem(position)
                        showEmptyState(adapter?.downloads.isNullOrEmpty())
                        showToast(getString(StringIds.download_deleted))
                    },
                    onFailure = {
                        showToast(getString(StringIds.download_delete_failed))
                    }
                )
            }
            .withButton2(getString(StringIds.no)) { }
            .create(this)
    }

    private fun confirmCancelDownload(downloadId: Int) {
        ActionDialog.ActionDialogBuilder()
            .withMessage(getString(StringIds.cancel_download))
            .withTitle(getString(StringIds.cancel_download_message))
            .withButton1(getString(StringIds.yes)) {
                // Only requests cancellation; the row is removed when the Cancelled event reaches
                // deleteDownloadAt.
                PurpleSDK.cancelDownload(downloadId)
            }
            .withButton2(getString(StringIds.no)) { }
            .create(this)
    }
    private fun getStreamTypeOf(download: DownloadItem): PSStreamType? {
        return when (download.tag) {
            PSStreamType.VOD.nm -> PSStreamType.VOD
            PSStreamType.SERIES.nm -> PSStreamType.SERIES
            else -> null
        }
    }
    /**
     * Added events carry only an id, so the full list is fetched to find the item.
     */
    private fun loadDownloadById(id: Int) {
        PurpleSDK.getAllDownloads { list ->
            list?.firstOrNull { it.id == id }?.let {
                updateDownloadItem(it)
            }
        }
    }
    private fun DownloadItem.toMovieSeriesData(
        status: DownloadStatus = this.status,
    ): MovieSeriesDownloadData? {
        // Items without a stored data model cannot be shown and map to null.
        val json = extras.getString("data_model", "")
        if (json.isBlank()) return null

        val model = when (getStreamTypeOf(this)) {
            // Malformed JSON yields null instead of throwing.
            PSStreamType.VOD -> runCatching {
                Gson().fromJson(json, VodModel::class.java)
            }.getOrNull()
            PSStreamType.SERIES -> runCatching {
                Gson().fromJson(json, Episodes::class.java)
            }.getOrNull()
            else -> null
        } ?: return null

        return MovieSeriesDownloadData(
            downloadId = id,
            model = model,
            file = file,
            plot = extras.getString("plot", ""),
            createdAt = createdAt,
            status = status,
            progress = progress
        )
    }
    private fun DownloadItem.isSupportedDownload(): Boolean = getStreamTypeOf(this) != null
    private fun updateDownloadItem(download: DownloadItem, status: DownloadStatus = download.status) {
        // Events for the other tab or unknown tags are ignored.
        val downloadType = getStreamTypeOf(download) ?: return
        if (downloadType != streamType) return
        val mapped = download.toMovieSeriesData(status) ?: return
        // A missing adapter or one built for another type is replaced by a list holding just this
        // item.
        if (adapter?.streamType != downloadType) {
            val currentItems = listOf(mapped)
            showDownloads(currentItems, downloadType)
        } else {
            adapter?.addOrUpdate(mapped)
        }
        showEmptyState(false)
    }
    private fun onDownloadStarted(download: DownloadItem) {
        if (getStreamTypeOf(download) != streamType) return

        adapter?.requeueOthers(download.id)
        updateDownloadItem(download, DownloadStatus.DOWNLOADING)
    }
    private fun deleteDownloadAt(id: Int) {
        // Path is read from the adapter before the async call, then from the SDK list if the row
        // isn't shown.
        val imagePath =adapter?.downloads.orEmpty()
            .getOrNull(adapter?.indexOfDownloadId(id) ?: -1  )
            ?.file
        PurpleSDK.getAllDownloads { list ->
            val path = imagePath ?: list?.find { it.id == id }?.file
            deletePartialFile(path)
            // The index is looked up again on success because the list may have changed while
            // waiting.
            PurpleSDK.deleteDownload(
                downloadId = id,
                onSuccess = {
                    val indexOfDownload = adapter?.indexOfDownloadId(id) ?: -1
                    if (indexOfDownload >=0)
                        adapter?.removeItem(indexOfDownload)
                    showEmptyState(adapter?.downloads.isNullOrEmpty())
                },
                onFailure = {}
            )
        }
    }
    /**
     * Null or blank paths are skipped; delete failures and exceptions are logged, never thrown.
     */
    private fun deletePartialFile(path: String?) {
        if (path == null) return
        if (!path.isBlank()){
            File(path).runCatching {
                if (exists() && !delete()) {
                    AppLogger.logErrorWithTag(TAG, "Unable to delete partial download: $path")
                }
            }.onFailure {
                AppLogger.logErrorWithTag(TAG, "Failed to delete partial download: ${it.message}")
            }
        }
    }
}
