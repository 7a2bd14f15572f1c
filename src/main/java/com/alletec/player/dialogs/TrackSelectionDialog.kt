package com.alletec.player.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.DefaultTrackNameProvider

/**
 * ExoPlayer's track choice: every playable video, audio and subtitle track that the selector's
 * current mapping offers, by name; picking one makes it the selection for its type. The dismiss
 * listener runs whenever the dialog closes.
 */
@UnstableApi
class TrackSelectionDialog : DialogFragment() {

    /** One row: a track of a renderer's track group. */
    class TrackChoice(val rendererIndex: Int, val groupIndex: Int, val trackIndex: Int, val label: String)

    private var trackSelector: DefaultTrackSelector? = null
    private var onDismissListener: ((DialogInterface) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val selector = trackSelector
        val choices = if (selector != null) choices(selector, DefaultTrackNameProvider(resources)) else emptyList()
        return AlertDialog.Builder(requireContext())
            .setItems(choices.map { it.label }.toTypedArray()) { _, which ->
                selector?.let { select(it, choices[which]) }
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke(dialog)
    }

    companion object {
        private val TYPES = intArrayOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT)

        /** True when the selector's mapping has a video, audio or text renderer with tracks. */
        @JvmStatic
        fun hasSelectableTracks(trackSelector: DefaultTrackSelector): Boolean {
            val info = trackSelector.currentMappedTrackInfo ?: return false
            return (0 until info.rendererCount).any {
                info.getRendererType(it) in TYPES && info.getTrackGroups(it).length > 0
            }
        }

        @JvmStatic
        fun createForTrackSelector(
            trackSelector: DefaultTrackSelector?,
            onDismissListener: (DialogInterface) -> Unit
        ): TrackSelectionDialog = TrackSelectionDialog().also {
            it.trackSelector = trackSelector
            it.onDismissListener = onDismissListener
        }

        /** The tracks a renderer can play, in renderer, group and track order. */
        @JvmStatic
        fun choices(trackSelector: DefaultTrackSelector, names: DefaultTrackNameProvider): List<TrackChoice> {
            val info = trackSelector.currentMappedTrackInfo ?: return emptyList()
            val list = ArrayList<TrackChoice>()
            for (renderer in 0 until info.rendererCount) {
                if (info.getRendererType(renderer) !in TYPES) continue
                val groups = info.getTrackGroups(renderer)
                for (group in 0 until groups.length) {
                    for (track in 0 until groups[group].length) {
                        if (info.getTrackSupport(renderer, group, track) == C.FORMAT_HANDLED) {
                            list.add(TrackChoice(renderer, group, track, names.getTrackName(groups[group].getFormat(track))))
                        }
                    }
                }
            }
            return list
        }

        /** Makes [choice] the selected track of its type. */
        @JvmStatic
        fun select(trackSelector: DefaultTrackSelector, choice: TrackChoice) {
            val info = trackSelector.currentMappedTrackInfo ?: return
            val group = info.getTrackGroups(choice.rendererIndex)[choice.groupIndex]
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setRendererDisabled(choice.rendererIndex, false)
                    .setOverrideForType(TrackSelectionOverride(group, choice.trackIndex))
            )
        }
    }
}
