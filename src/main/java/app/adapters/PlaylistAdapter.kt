/*
 * Shows a list of playlist entries as rows in a RecyclerView, where a special "Add Playlist" entry
 * and saved connection entries are drawn differently. The adapter keeps two mode flags, delete and
 * edit; each setter calls notifyDataSetChanged so every row rebinds and shows or hides its delete
 * and edit overlays. Each holder binds one entry, then attaches click and focus listeners. These
 * listeners look the entry up again by the holder's current position and pass it to the callbacks
 * given to the constructor. A click also reports which mode was active.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlaylistItemBinding
import utils.ViewScaler
import com.bumptech.glide.Glide
import com.example.purpleiptv.AppResources
import com.dorvobex.purplesdk.sdkmodels.BaseModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSPlaylistType
import com.alletec.player.models.CustomModel
import extensions.StringUtils
import extensions.toWidthPx

class PlaylistAdapter(
    private val activity: Activity,
    private val marginsEnabled: Boolean,
    private val playList: ArrayList<BaseModel>,
    private val onPlaylistFocusListener: (item: BaseModel) -> Unit,
    private val onPlaylistClickListener: (
        item: BaseModel,
        isDeleteEnabled: Boolean,
        isEditEnabled: Boolean
    ) -> Unit
) :
    RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder>() {
    /**
     * Read by bind for overlay visibility and by handleItemClick to choose the click path; change
     * it only through the setters so rows are redrawn.
     */
    private var deleteEnabled = false
    private var editEnabled = false

    override fun getItemCount(): Int = playList.size

    fun setDeleteEnabled(enabled: Boolean) {
        this.deleteEnabled = enabled
        notifyDataSetChanged()  // Refresh RecyclerView
    }

    /**
     * Picks the icon from the playlist type alone; loginType plays no part in the result. XSTREAM
     * gets its own icon, while ONESTREAM and every other type get the default icon.
     */
    private fun resolveIconRes(type: PSPlaylistType, loginType: PSLoginType): Int {
        return when (type) {
            PSPlaylistType.XSTREAM -> AppResources.Drawables.xstreamIcon
            PSPlaylistType.ONESTREAM -> AppResources.Drawables.defaultIcon
            else -> AppResources.Drawables.defaultIcon
        }
    }

    override fun onBindViewHolder(holder: PlaylistHolder, position: Int) {
        holder.bind(position, playList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaylistHolder {
        val binding =
            PlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaylistHolder(binding)
    }

    /**
     * Sets both modes at once with a single full rebind, instead of two refreshes from separate
     * setters.
     */
    fun setEditAndDeleteEnabled(editEnabled: Boolean, deleteEnabled: Boolean) {
        this.editEnabled = editEnabled
        this.deleteEnabled = deleteEnabled
        notifyDataSetChanged()
    }

    inner class PlaylistHolder(val binding: PlaylistItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Margins are applied first, and the listeners last, so every view path ends up with
         * current listeners for this entry.
         */
        fun bind(position: Int, dataModel: BaseModel) {

            applyItemMargins()

            when (dataModel) {
                is CustomModel -> {
                    // Only a CustomModel titled exactly "Add Playlist" is styled here; a
                    // CustomModel with any other title leaves the views as the recycled row had
                    // them.
                    if (dataModel.title == "Add Playlist") {
                        binding.ivPlaylistIcon.setImageResource(AppResources.Drawables.addPlaylistIcon)
                        binding.textPlaylistDns.visibility = View.GONE
                        binding.llOverlayDelete.visibility = View.GONE
                        binding.llOverlayEdit.visibility = View.GONE
                        binding.textPlaylistName.text =
                            activity.resources.getString(AppResources.StringIds.addPlaylist)
                    }
                }

                is ConnectionInfoModel -> {
                    Glide.with(binding.ivPlaylistIcon).asDrawable()
                        .load(resolveIconRes(dataModel.playlistType, dataModel.loginType))
                        .into(binding.ivPlaylistIcon)
                    binding.textPlaylistName.text = StringUtils.nullToEmpty(dataModel.playlistName)
                    binding.textPlaylistDns.text = StringUtils.nullToEmpty(dataModel.domainUrl)
                    // Overlays first follow the mode flags, then the two blocks below narrow them.
                    // An ACTIVATE_DEVICE or MAC_KEY entry never shows an overlay, even when its
                    // mode is on.
                    binding.llOverlayDelete.visibility =
                        if (deleteEnabled) View.VISIBLE else View.GONE
                    binding.llOverlayEdit.visibility = if (editEnabled) View.VISIBLE else View.GONE
                    if (deleteEnabled) {
                        binding.llOverlayDelete.visibility =
                            if (dataModel.loginType != PSLoginType.ACTIVATE_DEVICE && dataModel.loginType != PSLoginType.MAC_KEY) View.VISIBLE else View.GONE
                    }
                    if (editEnabled) {
                        binding.llOverlayEdit.visibility =
                            if (dataModel.loginType != PSLoginType.ACTIVATE_DEVICE && dataModel.loginType != PSLoginType.MAC_KEY) View.VISIBLE else View.GONE
                    }

                    val userAndDomain = dataModel.domainUrl?.split("//")

                    // Mask everything after the scheme separator with asterisks
                    if (userAndDomain != null && userAndDomain.size > 1) {
                        // Each character of the text after the first "//" is replaced everywhere
                        // with "*". "host:80" becomes "*******", so only the length of the address
                        // stays visible.
                        var userName = userAndDomain[1]
                        for (i in userAndDomain[1]) {
                            userName = userName.replace(i.toString(), "*")
                        }
                        binding.textPlaylistDns.text = userAndDomain[0] + "//" + userName
                    } else {
                        binding.textPlaylistDns.text = StringUtils.nullToEmpty(dataModel.domainUrl)
                    }
                }
            }

            // The lambda parameter is the clicked view, not a list item.
            binding.llRoot.setOnClickListener { item ->
                handleItemClick(
                    this@PlaylistAdapter,
                    dataModel,
                    this@PlaylistHolder,
                    item
                )
            }
            binding.llRoot.setOnFocusChangeListener { view, isS ->
                handleFocusChange(
                    this@PlaylistHolder,
                    this@PlaylistAdapter,
                    view,
                    isS
                )
            }
        }

        /**
         * Delete mode is checked before edit mode, so with both on, a click calls back with (item,
         * true, false). In either mode an ACTIVATE_DEVICE connection entry is ignored. Other
         * entries, including CustomModel, always reach the callback. With no mode on, both flags
         * are passed as false.
         */
        private fun handleItemClick(
            adapter: PlaylistAdapter,
            model: BaseModel,
            holder: PlaylistHolder,
            item: View
        ) {
            when {
                adapter.deleteEnabled -> {
                    if (model is ConnectionInfoModel) {
                        if (model.loginType != PSLoginType.ACTIVATE_DEVICE) {
                            // The item is read from playList at the holder's current position
                            // rather than from the bound model, so it reflects the list as it
                            // stands at click time.
                            adapter.onPlaylistClickListener(
                                adapter.playList[holder.absoluteAdapterPosition],
                                adapter.deleteEnabled,
                                false
                            )
                        }
                    } else {
                        adapter.onPlaylistClickListener(
                            adapter.playList[holder.absoluteAdapterPosition],
                            adapter.deleteEnabled,
                            false
                        )
                    }
                }

                adapter.editEnabled -> {
                    if (model is ConnectionInfoModel) {
                        if (model.loginType != PSLoginType.ACTIVATE_DEVICE) {
                            adapter.onPlaylistClickListener(
                                adapter.playList[holder.absoluteAdapterPosition],
                                false,
                                adapter.editEnabled
                            )
                        }
                    } else {
                        adapter.onPlaylistClickListener(
                            adapter.playList[holder.absoluteAdapterPosition],
                            false,
                            adapter.editEnabled
                        )
                    }
                }

                else -> {
                    adapter.onPlaylistClickListener(
                        adapter.playList[holder.absoluteAdapterPosition],
                        adapter.deleteEnabled,
                        adapter.editEnabled
                    )
                }
            }
        }


        /**
         * On gaining focus, the row scales to 1.1 and its name is marked selected (which can start
         * marquee text); losing focus restores scale 1. The focus callback runs only on gain.
         */
        private fun handleFocusChange(
            holder: PlaylistHolder,
            adapter: PlaylistAdapter,
            item: View,
            isS: Boolean
        ) {
            // Any exception is swallowed. For example, an unbound holder has
            // absoluteAdapterPosition of -1, and indexing playList with it throws.
            try {
                holder.binding.textPlaylistName.isSelected = isS
                ViewScaler.scaleView(
                    holder.binding.llRoot,
                    if (isS) 1.1f else 1f
                )
                if (isS) {
                    adapter.onPlaylistFocusListener(adapter.playList[holder.absoluteAdapterPosition])
                }
            } catch (ignore: Exception) {
                ignore.localizedMessage
            }
        }

        private fun applyItemMargins() {
            // Margins of 20 converted by toWidthPx are set only when enabled; otherwise the
            // layout's own margins stay in place.
            if (marginsEnabled) {
                (binding.llRoot.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = 20.toWidthPx()
                    marginEnd = 20.toWidthPx()
                }
            }
        }

    }

    fun isDeleteEnabled(): Boolean {
        return deleteEnabled
    }

    fun isEditEnabled(): Boolean {
        return editEnabled
    }

    /**
     * True when either mode is on.
     */
    fun isAnyActionEnabled(): Boolean {
        return editEnabled || deleteEnabled
    }


}
