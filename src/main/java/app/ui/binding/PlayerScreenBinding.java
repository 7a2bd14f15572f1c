/*
 * Binds the views of the player screen layout to fields of its parent binding class, with no data
 * expressions. A static id table tells mapBindings which slot of a 74-entry array each view with
 * an id goes into. The second constructor then casts each slot to its view type, wraps three
 * included layouts in their own binding classes, and passes everything up to the superclass. After
 * that, the only state is a dirty-flag word guarded by the instance lock: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.example.purpleiptv.R;

public class PlayerScreenBinding extends PlayerLayoutBinding {

    /**
     * Left null because no included layouts are declared through the include table; the three
     * included layouts at slots 4 to 6 are reached through the id table instead and bound in the
     * constructor.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot index in the bindings array. Slots 0 to 3 are absent,
     * so those views are located by their binding tags rather than by id; each slot from 4 to 73
     * appears exactly once.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Every index here must match a bindings[...] read in the second constructor; for example,
        // R.id.player_video_45 goes to slot 45, which is cast to a PlayerView and passed as the
        // first view argument.
        sViewsWithIds = new SparseIntArray();
        // Slots 4, 5 and 6 hold the roots of included layouts, which the constructor wraps in
        // CoverBadgeBinding, ProgressHolderBinding and ControlBarBinding respectively.
        sViewsWithIds.put(R.id.cover_badge, 4);
        sViewsWithIds.put(R.id.progress_holder, 5);
        sViewsWithIds.put(R.id.control_bar, 6);
        sViewsWithIds.put(R.id.player_guideline_7, 7);
        sViewsWithIds.put(R.id.player_guideline_8, 8);
        sViewsWithIds.put(R.id.player_card, 9);
        sViewsWithIds.put(R.id.player_frame_10, 10);
        sViewsWithIds.put(R.id.player_text_11, 11);
        sViewsWithIds.put(R.id.player_text_12, 12);
        sViewsWithIds.put(R.id.player_view_13, 13);
        sViewsWithIds.put(R.id.player_image_14, 14);
        sViewsWithIds.put(R.id.player_grid_15, 15);
        sViewsWithIds.put(R.id.player_view_16, 16);
        sViewsWithIds.put(R.id.player_grid_17, 17);
        sViewsWithIds.put(R.id.player_view_18, 18);
        sViewsWithIds.put(R.id.player_progress_bar, 19);
        sViewsWithIds.put(R.id.player_text_20, 20);
        sViewsWithIds.put(R.id.player_linear_layout, 21);
        sViewsWithIds.put(R.id.player_constraint_22, 22);
        sViewsWithIds.put(R.id.player_text_23, 23);
        sViewsWithIds.put(R.id.player_text_24, 24);
        sViewsWithIds.put(R.id.trailing_view, 25);
        sViewsWithIds.put(R.id.player_scroll_view, 26);
        sViewsWithIds.put(R.id.player_group_27, 27);
        sViewsWithIds.put(R.id.player_image_28, 28);
        sViewsWithIds.put(R.id.player_text_29, 29);
        sViewsWithIds.put(R.id.player_text_30, 30);
        sViewsWithIds.put(R.id.player_seek_bar_31, 31);
        sViewsWithIds.put(R.id.player_text_32, 32);
        sViewsWithIds.put(R.id.player_text_33, 33);
        sViewsWithIds.put(R.id.player_text_34, 34);
        sViewsWithIds.put(R.id.player_constraint_35, 35);
        sViewsWithIds.put(R.id.player_linear_compat_36, 36);
        sViewsWithIds.put(R.id.player_text_37, 37);
        sViewsWithIds.put(R.id.player_text_38, 38);
        sViewsWithIds.put(R.id.player_constraint_39, 39);
        sViewsWithIds.put(R.id.player_linear_compat_40, 40);
        sViewsWithIds.put(R.id.player_text_41, 41);
        sViewsWithIds.put(R.id.player_text_42, 42);
        sViewsWithIds.put(R.id.player_text_43, 43);
        sViewsWithIds.put(R.id.player_view_44, 44);
        sViewsWithIds.put(R.id.player_video_45, 45);
        sViewsWithIds.put(R.id.player_frame_46, 46);
        sViewsWithIds.put(R.id.player_relative_layout, 47);
        sViewsWithIds.put(R.id.player_image_48, 48);
        sViewsWithIds.put(R.id.player_edit_text, 49);
        sViewsWithIds.put(R.id.player_image_50, 50);
        sViewsWithIds.put(R.id.player_grid_51, 51);
        sViewsWithIds.put(R.id.player_text_52, 52);
        sViewsWithIds.put(R.id.player_constraint_53, 53);
        sViewsWithIds.put(R.id.player_image_54, 54);
        sViewsWithIds.put(R.id.player_text_55, 55);
        sViewsWithIds.put(R.id.player_image_56, 56);
        sViewsWithIds.put(R.id.player_image_57, 57);
        sViewsWithIds.put(R.id.player_text_58, 58);
        sViewsWithIds.put(R.id.player_text_59, 59);
        sViewsWithIds.put(R.id.player_constraint_60, 60);
        sViewsWithIds.put(R.id.player_group_61, 61);
        sViewsWithIds.put(R.id.player_text_62, 62);
        sViewsWithIds.put(R.id.player_image_63, 63);
        sViewsWithIds.put(R.id.player_text_64, 64);
        sViewsWithIds.put(R.id.player_text_65, 65);
        sViewsWithIds.put(R.id.player_seek_bar_66, 66);
        sViewsWithIds.put(R.id.player_text_67, 67);
        sViewsWithIds.put(R.id.player_frame_68, 68);
        sViewsWithIds.put(R.id.player_view_69, 69);
        sViewsWithIds.put(R.id.player_video_70, 70);
        sViewsWithIds.put(R.id.player_text_71, 71);
        sViewsWithIds.put(R.id.player_grid_72, 72);
        sViewsWithIds.put(R.id.player_blue_video, 73);
    }

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to bit 0; after that, only bit 0 is ever set.
     */
    public long mDirtyFlags = -1;

    public PlayerScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 74 is the array size: one more than the highest slot used, 73, so index 73 is the last
        // valid entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 74, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to the type its superclass parameter expects. A slot whose view is not found
     * stays null, and that null passes through the cast. The three included-layout slots are
     * null-checked, so a missing include yields a null sub-binding rather than a bind call on
     * null.
     */
    public PlayerScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.media3.ui.PlayerView) bindings[45],
                (androidx.media3.ui.PlayerView) bindings[70],
                (androidx.media3.ui.BluePlayerView) bindings[73],
                (android.widget.ImageView) bindings[14],
                (com.alletec.player.views.FocusableCardView) bindings[9],
                (android.widget.LinearLayout) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[53],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[22],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[60],
                (android.widget.ImageView) bindings[48],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[35],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[39],
                (android.view.View) bindings[13],
                (android.view.View) bindings[44],
                (android.view.View) bindings[69],
                (android.widget.ImageView) bindings[50],
                (android.widget.FrameLayout) bindings[2],
                (android.widget.FrameLayout) bindings[68],
                (android.widget.FrameLayout) bindings[10],
                (android.widget.FrameLayout) bindings[46],
                (androidx.constraintlayout.widget.Guideline) bindings[7],
                (androidx.constraintlayout.widget.Guideline) bindings[8],
                (androidx.constraintlayout.widget.Group) bindings[61],
                (androidx.constraintlayout.widget.Group) bindings[27],
                (android.widget.ImageView) bindings[54],
                (android.widget.ImageView) bindings[56],
                (android.widget.ImageView) bindings[63],
                (android.widget.ImageView) bindings[28],
                (android.widget.ImageView) bindings[57],
                (bindings[5] != null) ? ProgressHolderBinding.bind((android.view.View) bindings[5]) : null,
                (bindings[6] != null) ? ControlBarBinding.bind((android.view.View) bindings[6]) : null,
                (bindings[4] != null) ? CoverBadgeBinding.bind((android.view.View) bindings[4]) : null,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[36],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[40],
                (android.widget.LinearLayout) bindings[21],
                (android.widget.ProgressBar) bindings[19],
                (androidx.core.widget.NestedScrollView) bindings[26],
                (android.widget.EditText) bindings[49],
                (android.widget.RelativeLayout) bindings[47],
                (androidx.appcompat.widget.AppCompatSeekBar) bindings[66],
                (androidx.appcompat.widget.AppCompatSeekBar) bindings[31],
                (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[55],
                (android.widget.TextView) bindings[58],
                (android.widget.TextView) bindings[23],
                (android.widget.TextView) bindings[65],
                (android.widget.TextView) bindings[33],
                (android.widget.TextView) bindings[62],
                (android.widget.TextView) bindings[64],
                (android.widget.TextView) bindings[67],
                (android.widget.TextView) bindings[38],
                (android.widget.TextView) bindings[42],
                (android.widget.TextView) bindings[37],
                (android.widget.TextView) bindings[41],
                (android.widget.TextView) bindings[52],
                (android.widget.TextView) bindings[20],
                (android.widget.TextView) bindings[43],
                (android.widget.TextView) bindings[30],
                (android.widget.TextView) bindings[32],
                (android.widget.TextView) bindings[29],
                (android.widget.TextView) bindings[71],
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[34],
                (android.widget.TextView) bindings[24],
                (android.widget.TextView) bindings[59],
                (android.view.View) bindings[16],
                (android.view.View) bindings[18],
                (androidx.leanback.widget.VerticalGridView) bindings[17],
                (androidx.leanback.widget.VerticalGridView) bindings[15],
                (androidx.leanback.widget.VerticalGridView) bindings[51],
                (androidx.leanback.widget.VerticalGridView) bindings[72],
                (android.view.View) bindings[25]);
        // The four tag-located views have their binding tags cleared once they are mapped.
        // setRootTag then marks the root with this binding, so the binding can later be looked up
        // from the root view.
        this.controlsLayout.setTag(null);
        this.leftFrame.setTag(null);
        this.posterLayout.setTag(null);
        this.detailLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 1 and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag word is only read and written under this instance lock, so invalidateAll,
        // hasPendingBindings and executeBindings never see a half-updated value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 and the 1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId and stores nothing; no field or view in this class
        // depends on a variable, so the value has no effect.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void executeBindings() {
        // No view values are computed here, so executing the bindings only clears the flags;
        // hasPendingBindings then returns false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks the binding dirty or
        // triggers a rebind.
        return false;
    }
}
