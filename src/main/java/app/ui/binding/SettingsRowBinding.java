/*
 * Binds a settings row layout that has no data variables. mapBindings fills a 12-slot array from
 * the id table, and the array constructor casts the slots to the views ItemInfoBinding takes. The
 * constructor also keeps the root ConstraintLayout from slot 0. The dirty flag only records
 * whether a pass is pending, because executeBindings updates no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

public class SettingsRowBinding extends ItemInfoBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Slots 1 to 11 are assigned by id here. With 11 as the highest slot, the array needs 11 +
        // 1 = 12 entries, which is the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_row_view_1, 1);
        sViewsWithIds.put(R.id.settings_row_view_2, 2);
        sViewsWithIds.put(R.id.settings_row_text_3, 3);
        sViewsWithIds.put(R.id.settings_row_linear_4, 4);
        sViewsWithIds.put(R.id.settings_row_image_5, 5);
        sViewsWithIds.put(R.id.settings_row_text_6, 6);
        sViewsWithIds.put(R.id.settings_row_linear_7, 7);
        sViewsWithIds.put(R.id.settings_row_image_8, 8);
        sViewsWithIds.put(R.id.settings_row_text_9, 9);
        sViewsWithIds.put(R.id.settings_row_text_10, 10);
        sViewsWithIds.put(R.id.settings_row_text_11, 11);
    }

    public SettingsRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public SettingsRowBinding(DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // Arguments follow the superclass's parameter order rather than slot order: the two
        // LinearLayouts go in as slot 7 then slot 4, and the last TextView argument is slot 3. A
        // slot holding a view of another type would fail its cast here.
        super(bindingComponent, root, 0, (View) objArr[1], (View) objArr[2], (LinearLayout) objArr[7], (LinearLayout) objArr[4], (ImageView) objArr[8], (ImageView) objArr[5], (TextView) objArr[9], (TextView) objArr[6], (TextView) objArr[10], (TextView) objArr[11], (TextView) objArr[3]);
        this.mboundView0 = (ConstraintLayout) objArr[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pass as owed; the value 1 replaces the initial -1 at the
            // end of construction.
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
        // Ignores both arguments and always reports true, so setting any variable id has no effect
        // on the views.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
