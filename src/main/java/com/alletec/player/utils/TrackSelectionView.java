/*
 * Shows one renderer's track groups as a vertical list of checkable rows: a "none" row, an "auto"
 * row, then one row per track. The user's choice is held as a disabled flag plus SelectionOverride
 * objects keyed by group index. setTrackData stores the mapped track info and the starting
 * overrides, then calls rebuildViews to inflate the track rows. Each click goes through
 * TrackClickListener to onViewClicked, which edits that state, refreshes the check marks with
 * updateViewStates and passes the new state to the listener. The adaptive and multi-override
 * setters rebuild the rows, because those flags decide between single-choice and multiple-choice
 * row layouts.
 */
package com.alletec.player.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.SelectionOverride;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo;

import androidx.media3.common.util.UnstableApi;

import com.example.purpleiptv.AppResources;
import com.fof.android.vlcplayer.R;
import com.alletec.player.dialogs.TrackSelectionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import androidx.media3.ui.DefaultTrackNameProvider;
import androidx.media3.ui.TrackNameProvider;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

/**
 * A selection view for tracks.
 */
@UnstableApi
public class TrackSelectionView extends LinearLayout {

    /**
     * A listener for changes to the selected tracks.
     */
    public interface TrackSelectionListener {

        /**
         * Called when the selected tracks changed.
         *
         * @param isDisabled      Whether the renderer is disabled.
         * @param overrides The new overrides for the renderer.
         */
        void onTrackSelectionChanged(
                boolean isDisabled, List<SelectionOverride> overrides);
    }

    /**
     * Taken from the theme's selectableItemBackground; getResourceId gives 0 when the theme has
     * none. It is applied to every row.
     */
    public final int backgroundResId;
    public final LayoutInflater inflater;
    public final CheckedTextView disableOptionView;
    public final CheckedTextView defaultOptionView;
    /**
     * One listener instance serves every row, so onViewClicked tells rows apart by comparing
     * identity with the two fixed views.
     */
    public final TrackSelectionView.TrackClickListener componentClickListener;

    /**
     * Holds at most one override per group, because put replaces any earlier entry for the same
     * group index. While multiple overrides are off, toggleTrackOverride clears it before adding
     * an override for a new group.
     */
    public final SparseArray<SelectionOverride> selectionOverrides;

    /**
     * Starts as EMPTY and is replaced on each rebuildViews. isAdaptiveAllowed and
     * isMultiSelectAllowed read it, so they reflect the most recent rebuild.
     */
    public TrackGroupArray trackGroups;
  
    /**
     * True when the "none" row is chosen; selectDisabled clears the overrides when it sets this.
     */
    public boolean isDisabled;


    public boolean getIsDisabled() {
        return isDisabled;
    }

    public boolean allowMultipleOverrides;
    public boolean allowAdaptiveSelections;
  
    public TrackNameProvider trackNameProvider;
   
    /**
     * Indexed [groupIndex][row position]. After sorting, a row's position need not equal its track
     * index, so each row's tag carries the real index. Stays null until rebuildViews runs with
     * track info.
     */
    public CheckedTextView[][] checkedTextViews;
    public MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    /**
     * Chooses which renderer's groups and adaptive support are read from mappedTrackInfo.
     */
    public int rendererIndex;
    
    /**
     * Orders TrackViewTag rows by their Format; setTrackData builds it from the caller's Format
     * comparator.
     */
    public @Nullable Comparator<TrackViewTag> trackComparator;
    public @Nullable TrackSelectionView.TrackSelectionListener selectionListener;
    public DialogInterface.OnClickListener dialogClickListener;
    public TrackSelectionDialog trackSelectionDialog;

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TrackSelectionView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        selectionOverrides = new SparseArray<>();

        // Keeps the hierarchy's save/restore pass from saving or restoring this view and its rows.
        // Check states come only from the override map.
        setSaveFromParentEnabled(false);

        TypedArray attributeArray =
                context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        backgroundResId = attributeArray.getResourceId(0, 0);
        // The TypedArray must be recycled once its single value has been read.
        attributeArray.recycle();

        inflater = LayoutInflater.from(context);
        componentClickListener = new TrackSelectionView.TrackClickListener();

        trackNameProvider = new DefaultTrackNameProvider(getResources());
        // Set to EMPTY so trackGroups is never null before the first rebuild.
        trackGroups = TrackGroupArray.EMPTY;
        // Disable item view
        disableOptionView =
                (CheckedTextView) inflater.inflate(R.layout.simple_list_item_single_choice_vlc, this, false);
        disableOptionView.setBackgroundResource(backgroundResId);
        disableOptionView.setText(AppResources.StringIds.exo_track_selection_none);
        disableOptionView.setEnabled(false);
        disableOptionView.setFocusable(true);
        disableOptionView.setOnClickListener(componentClickListener);
        disableOptionView.setVisibility(View.GONE);
        disableOptionView.setCheckMarkTintList(ContextCompat.getColorStateList(context, AppResources.ColorIds.m));
        // The two fixed rows are always children 0 and 1. rebuildViews relies on this by removing
        // only the children from index 2 upward.
        addView(disableOptionView);

        // Default view
        defaultOptionView =
                (CheckedTextView) inflater.inflate(R.layout.simple_list_item_single_choice_vlc, this, false);
        defaultOptionView.setBackgroundResource(backgroundResId);
        defaultOptionView.setText(AppResources.StringIds.exo_track_selection_auto);
        defaultOptionView.setEnabled(false);
        defaultOptionView.setFocusable(true);
        defaultOptionView.setOnClickListener(componentClickListener);
        defaultOptionView.setCheckMarkTintList(ContextCompat.getColorStateList(context, AppResources.ColorIds.m));
        // Like the disable row, this stays disabled until rebuildViews sees track info.
        addView(defaultOptionView);
    }

    /**
     * Sets whether adaptive selections (consisting of more than one track) can be made using this
     * selection view.
     *
     * <p>For the view to enable adaptive selection it is necessary both for this feature to be
     * enabled, and for the target renderer to support adaptation between the available tracks.
     *
     * @param allowAdaptiveSelections Whether adaptive selection is enabled.
     */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Rebuilds only when the flag actually changes, because rebuilding inflates every track
        // row again.
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            rebuildViews();
        }
    }

    /**
     * Sets whether overrides for more than one track group can be selected at the same time. When
     * disabled, only the first existing override is kept.
     *
     * @param enable Whether multiple override selections are enabled.
     */
    public void setAllowMultipleOverrides(boolean enable) {
        if (this.allowMultipleOverrides != enable) {
            this.allowMultipleOverrides = enable;
            if (!enable && selectionOverrides.size() > 1) {
                // Walks from the end down to index 1 and keeps valueAt(0). SparseArray keeps its
                // keys sorted, so the override with the smallest group index survives. For
                // example, overrides for groups 0, 2 and 3 leave only group 0.
                for (int i = selectionOverrides.size() - 1; i > 0; i--) {
                    selectionOverrides.removeAt(i);
                }
            }
            rebuildViews();
        }
    }

    /**
     * Sets whether an option is available for disabling the renderer.
     *
     * @param showDisableOption Whether the disable option is shown.
     */
    public void setShowDisableOption(boolean showDisableOption) {
        // Changes visibility only; isDisabled and the overrides are left unchanged.
        disableOptionView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the {@link TrackNameProvider} used to obtain translated track names.
     *
     * @param trackNameProvider The {@link TrackNameProvider}.
     */
    public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
        // checkNotNull throws on null, so a null provider never reaches rebuildViews.
        this.trackNameProvider = Assertions.checkNotNull(trackNameProvider);
        rebuildViews();
    }

    /**
     * Sets the tracks to show and the current selection.
     * @param isDisabled Whether tracks are disabled.
     * @param overrides  List of selected track selection overrides for the renderer. If empty, a
     *                   default track selection will be made.
     */
    public void setTrackData(
            MappedTrackInfo mappedTrackInfo,
            int rendererIndex,
            boolean isDisabled,
            List<SelectionOverride> overrides,
            @Nullable Comparator<Format> trackComparator,
            @Nullable TrackSelectionView.TrackSelectionListener listener) {
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.isDisabled = isDisabled;
        // Wraps the Format comparator so it compares the trackFormat of two tags. A null
        // comparator keeps tracks in their group order.
        this.trackComparator = trackComparator == null ? null : (o1, o2) -> trackComparator.compare(o1.trackFormat, o2.trackFormat);
        this.selectionListener = listener;
        
        // With multiple overrides off, only the first override is used. For example, three
        // overrides give tempSize 1.
        int tempSize =
                allowMultipleOverrides ? overrides.size() : Math.min(overrides.size(), 1);
        for (int i = 0; i < tempSize; i++) {
            SelectionOverride override = overrides.get(i);
            // Stored under its group index, so a later override for the same group replaces an
            // earlier one.
            selectionOverrides.put(override.groupIndex, override);
        }
       
        rebuildViews();
    }

    // User interaction

    public final void onViewClicked(View view) {
      
       
        // Uses identity comparison; any view other than the two fixed rows must be a track row
        // carrying a TrackViewTag.
        if (view == disableOptionView) {
            selectDisabled();
        } else if (view == defaultOptionView) {
            selectDefault();
        } else {
            toggleTrackOverride(view);
        }

        // The check marks are refreshed before the listener is told, so the screen and the
        // reported state match.
        updateViewStates();
        if (selectionListener != null) {
            // getOverrides builds a new list on each call.
            selectionListener.onTrackSelectionChanged(getIsDisabled(), getOverrides());
        }
    }

    /**
     * Copies the overrides into a new list in ascending group-index order, the order SparseArray
     * keeps.
     */
    public List<SelectionOverride> getOverrides() {
        ArrayList<SelectionOverride> overrideList = new ArrayList<>(selectionOverrides.size());
        for (int i = 0; i < selectionOverrides.size(); i++) {
            overrideList.add(selectionOverrides.valueAt(i));
        }
        return overrideList;
    }

    /**
     * "auto" means no overrides and not disabled; updateViewStates shows the auto row checked in
     * exactly this state.
     */
    public final void selectDefault() {
        isDisabled = false;
        selectionOverrides.clear();
    }

    public final void selectDisabled() {
        isDisabled = true;
        selectionOverrides.clear();
    }

    /**
     * Edits the override of the clicked row's group. With no override yet, it creates a one-track
     * override. When the row is checked, it removes the track only if adaptive or multi-select is
     * allowed. When the row is unchecked, it adds the track if the group is adaptive, or else
     * replaces the group's override with this track.
     */
    public final void toggleTrackOverride(View view) {
        isDisabled = false;
        TrackViewTag tag = (TrackViewTag) Assertions.checkNotNull(view.getTag());
        int groupIndex = tag.groupIndex;
        int trackIndex = tag.trackIndex;
        SelectionOverride override = selectionOverrides.get(groupIndex);
        Assertions.checkNotNull(mappedTrackInfo);
        if (override == null) {
            // Multiple overrides are off here, so the single override held for another group is
            // cleared before this one is added.
            if (!allowMultipleOverrides && selectionOverrides.size() > 0) {
                // We can't add a new override because multiple overrides aren't allowed, and we
                // already have an override for a different group.
                selectionOverrides.clear();
            }
            selectionOverrides.put(groupIndex, new SelectionOverride(groupIndex, trackIndex));
        } else {
            int overrideLength = override.length;
            int[] overrideTracks = override.tracks;
            boolean isCurrentlySelected = ((CheckedTextView) view).isChecked();
            // isAdaptiveAllowed needs the flag, group.length above 1 and nonzero adaptive support. It
            // reads the trackGroups that rebuildViews set.
            boolean isAdaptiveAllowed = isAdaptiveAllowed(groupIndex);
            boolean isAnyAdaptiveTrackSelected =
                    isAdaptiveAllowed || isMultiSelectAllowed();
            // When neither adaptive nor multi-select applies, clicking a checked track falls
            // through both branches and changes nothing. A single-choice group therefore cannot be
            // emptied by clicking its checked track.
            if (isCurrentlySelected && isAnyAdaptiveTrackSelected) {
                // Remove the track from the override.
                if (overrideLength == 1) {
                    // The last track is being removed, so the override is dropped.
                    selectionOverrides.remove(groupIndex);
                } else {
                    // Remove only the selected track from the override.
                    int[] tracks = removeTrack(overrideTracks, trackIndex);
                    selectionOverrides.put(
                            groupIndex, new SelectionOverride(groupIndex, tracks));
                }
            } else if (!isCurrentlySelected) {
                // Adaptive example: override [1] plus a click on track 3 gives [1, 3]. Without
                // adaptive support, the same click gives [3].
                if (isAdaptiveAllowed) {
                    // Add the track to the override.
                    int[] tracks = appendTrack(overrideTracks, trackIndex);
                    selectionOverrides.put(
                            groupIndex, new SelectionOverride(groupIndex, tracks));
                } else {
                    // Replace the existing override.
                    selectionOverrides.put(groupIndex, new SelectionOverride(groupIndex, trackIndex));
                }
            }
        }
    }

    // Internal methods that manage view state.

    public final boolean isAdaptiveAllowed(int groupIndex) {
        // 0 means the renderer does not support adaptation for this group.
        return allowAdaptiveSelections
                && trackGroups.get(groupIndex).length > 1
                && mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false) != 0;
    }

    /**
     * Multiple overrides only matter when this renderer has more than one group.
     */
    public final boolean isMultiSelectAllowed() {
        return allowMultipleOverrides && trackGroups.length > 1;
    }

    public final void updateViewStates() {
        disableOptionView.setChecked(isDisabled);
        // For example, isDisabled false with an empty override map checks "auto"; any override
        // unchecks it.
        defaultOptionView.setChecked(!isDisabled && selectionOverrides.size() == 0);
        for (int i = 0; i < checkedTextViews.length; i++) {
            // i is a group index, matching the keys of selectionOverrides.
            SelectionOverride override = selectionOverrides.get(i);
            for (int j = 0; j < checkedTextViews[i].length; j++) {
                if (override != null) {
                    TrackViewTag tag = (TrackViewTag) Assertions.checkNotNull(checkedTextViews[i][j].getTag());
                    // Uses tag.trackIndex rather than j, because sorting may have moved the
                    // track's row.
                    checkedTextViews[i][j].setChecked(override.containsTrack(tag.trackIndex));
                } else {
                    checkedTextViews[i][j].setChecked(false);
                }
            }
        }
    }

    public final void rebuildViews() {
        // Remove previous dynamically added rows.
        for (int i = getChildCount() - 1; i >= 2; i--) {
            removeViewAt(i);
        }
        // Without track info, both fixed rows are disabled and no track rows are built;
        // checkedTextViews keeps its previous value.
        if (mappedTrackInfo == null) {
            disableOptionView.setEnabled(false);
            defaultOptionView.setEnabled(false);
            return;
        }
        disableOptionView.setEnabled(true);
        defaultOptionView.setEnabled(true);

        trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        // Add per-track views.
        checkedTextViews = new CheckedTextView[trackGroups.length][];
        // Computed once per rebuild, since it depends only on the number of groups.
        boolean enableMultipleChoiceForMultipleOverrides = isMultiSelectAllowed();
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            boolean enableMultipleChoiceForAdaptiveSelections =
                    isAdaptiveAllowed(groupIndex);
            checkedTextViews[groupIndex] = new CheckedTextView[group.length];
            TrackViewTag[] trackViewTags = new TrackViewTag[group.length];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                trackViewTags[trackIndex] = new TrackViewTag(groupIndex, trackIndex, group.getFormat(trackIndex));
            }
            if (trackComparator != null) {
                // Arrays.sort on objects is stable, so tracks the comparator ranks equal keep
                // their group order.
                Arrays.sort(trackViewTags, trackComparator);
            }
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                // Uses multiple-choice rows when the group is adaptive or several groups can hold
                // overrides; otherwise it uses single-choice rows.
                int trackViewLayoutId =
                        enableMultipleChoiceForAdaptiveSelections || enableMultipleChoiceForMultipleOverrides
                                ? R.layout.simple_list_item_multiple_choice_vlc
                                : R.layout.simple_list_item_single_choice_vlc;
                CheckedTextView trackView =
                        (CheckedTextView) inflater.inflate(trackViewLayoutId, this, false);
                trackView.setBackgroundResource(backgroundResId);
                trackView.setText(this.trackNameProvider.getTrackName(trackViewTags[trackIndex].trackFormat));
                trackView.setTag(trackViewTags[trackIndex]);
                trackView.setFocusable(true);
                trackView.setEnabled(true);
                trackView.setOnClickListener(componentClickListener);
                trackView.setCheckMarkTintList(ContextCompat.getColorStateList(defaultOptionView.getContext(), AppResources.ColorIds.m));
                checkedTextViews[groupIndex][trackIndex] = trackView;
                addView(trackView);
            }
        }
        // Applies the current overrides to the newly built rows.
        updateViewStates();
    }

    // Internal helpers and classes.

    public static int[] appendTrack(int[] tracks, int trackIndex) {
        // Copies the array with one extra slot at the end. For example, [0, 2] with 5 gives [0, 2,
        // 5].
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = trackIndex;
        return tracks;
    }

    /**
     * Expects trackIndex to occur exactly once in tracks, since the result is one element shorter.
     * For example, [0, 2, 5] minus 2 gives [0, 5].
     */
    public static int[] removeTrack(int[] tracks, int trackIndex) {
        int[] newTracks = new int[tracks.length - 1];
        int trackCount = 0;
        for (int track : tracks) {
            if (track != trackIndex) {
                newTracks[trackCount++] = track;
            }
        }
        return newTracks;
    }

    /**
     * Set as the tag of each track row, so a click can be mapped back to its group, its real track
     * index and its Format.
     */
    public static final class TrackViewTag {
        public final int groupIndex;
        public final int trackIndex;
        public final Format trackFormat;

        public TrackViewTag(int groupIndex, int trackIndex, Format trackFormat) {
            this.groupIndex = groupIndex;
            this.trackIndex = trackIndex;
            this.trackFormat = trackFormat;
        }
    }

    /**
     * A non-static inner class, so it can call onViewClicked on the view that owns it.
     */
    public class TrackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onViewClicked(view);
        }
    }
}
