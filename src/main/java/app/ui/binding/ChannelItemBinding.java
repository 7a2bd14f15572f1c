/*
 * Concrete binding for the card overlay layout; it maps views by id and binds no variables. The
 * view-only constructor runs ViewDataBinding.mapBindings over six slots. sViewsWithIds places each
 * id'd view at its index, with the root at index 0. It then forwards to the array constructor,
 * which hands the slots to CardOverlayBinding. Pending state is one flag word, read and written
 * under the instance lock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;

/**
 * Real implementation of CardOverlayBinding.
 */
public class ChannelItemBinding extends CardOverlayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids take indexes 1 to 5 because index 0 is left for the root. That is why mapBindings is
     * asked for 6 slots.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.Ids.CARD_OVERLAY, 1);
        sViewsWithIds.put(AppResources.Ids.CARD_DIVIDER, 2);
        sViewsWithIds.put(AppResources.Ids.CARD_SUBTITLE, 3);
        sViewsWithIds.put(AppResources.Ids.CARD_TITLE, 4);
        sViewsWithIds.put(AppResources.Ids.CARD_IMAGE, 5);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until executeBindings first
     * runs.
     */
    public long mDirtyFlags = -1L;

    public ChannelItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        // No expressions are bound from variables, so executing only clears the pending state.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Reports every variable id as handled without storing the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observed field exists and no field change asks for a rebind.
        return false;
    }

    public ChannelItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(
                bindingComponent,
                view,
                0,
                (ImageView) bindings[5],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (View) bindings[2],
                (View) bindings[1]
        );
        // Slot 0 is the root and becomes container. Its tag is cleared, then setRootTag attaches
        // this binding to the root view, and invalidateAll schedules the first pass.
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
