/*
 * Binds a channel row layout that has no data variables. The one-argument constructor has
 * mapBindings collect the row's views into a 12-slot array. The array constructor then casts each
 * slot to the view the ItemDetailBinding superclass takes. After that, the dirty-flag methods only
 * track whether a binding pass is pending, because executeBindings writes nothing to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

public class ChannelRowBinding extends ItemDetailBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the mapBindings array. Slot 0 has no entry because it
        // holds the root ConstraintLayout read back in the array constructor. Every slot listed
        // here must stay below the 12 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover_badge, 1);
        sViewsWithIds.put(R.id.trailing_view, 2);
        sViewsWithIds.put(R.id.channel_row_text_3, 3);
        sViewsWithIds.put(R.id.channel_row_text_4, 4);
        sViewsWithIds.put(R.id.channel_row_image_5, 5);
        sViewsWithIds.put(R.id.channel_row_image_6, 6);
        sViewsWithIds.put(R.id.channel_row_text_7, 7);
        sViewsWithIds.put(R.id.channel_row_text_8, 8);
        sViewsWithIds.put(R.id.channel_row_text_9, 9);
        sViewsWithIds.put(R.id.channel_row_text_10, 10);
        sViewsWithIds.put(R.id.channel_row_text_11, 11);
    }

    public ChannelRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public ChannelRowBinding(DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // Argument position, not slot number, decides which superclass view each slot feeds; for
        // example, slot 10 is passed first. Slot 1 holds the included cover badge, which is
        // wrapped by CoverBadgeBinding.bind only when present and passed as null otherwise.
        super(bindingComponent, root, 0,
                (TextView) objArr[10],
                (TextView) objArr[9],
                (ImageView) objArr[6],
                (ImageView) objArr[5],
                objArr[1] != null ? CoverBadgeBinding.bind((View) objArr[1]) : null,
                (TextView) objArr[11],
                (TextView) objArr[7],
                (TextView) objArr[3],
                (TextView) objArr[4],
                (TextView) objArr[8],
                (View) objArr[2]);
        this.mboundView0 = (ConstraintLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and requests a rebind, so hasPendingBindings reports true until
        // the first scheduled pass clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; hasPendingBindings then reports false until
            // invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
