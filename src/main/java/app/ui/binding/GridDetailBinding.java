/*
 * Concrete binding for the grid panel layout; it maps seven slots into GridPanelBinding and keeps
 * the root ConstraintLayout. The included layout at slot 1 is bound as PlaybackControls. The
 * panels, label and list are cast from their slots, and no variables or observable fields are
 * bound. One dirty flag word, read and written under the instance lock, drives hasPendingBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.example.purpleiptv.AppResources;

/**
 * Real implementation of GridPanelBinding.
 */
public class GridDetailBinding extends GridPanelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Index 1 holds the included layout's root view rather than a plain widget, so the constructor
     * binds it separately. Index 0 is the root, which makes 7 slots in all.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.Ids.INCLUDE_SLOT, 1);
        sViewsWithIds.put(AppResources.Ids.LEFT_PANEL, 2);
        sViewsWithIds.put(AppResources.Ids.BOTTOM_PANEL, 3);
        sViewsWithIds.put(AppResources.Ids.RIGHT_PANEL, 4);
        sViewsWithIds.put(AppResources.Ids.LIST, 5);
        sViewsWithIds.put(AppResources.Ids.LABEL, 6);
    }

    /**
     * -1 marks the binding dirty until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    public GridDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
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
        // Called after the lock is released, so the rebind request is not made while holding this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any variable id is accepted and the value is dropped.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public GridDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order differs from parameter order: LABEL at index 6 goes to label, and RIGHT_PANEL
        // at 4 goes to rightPanel. The header is a PlaybackControls binding when slot 1 holds a
        // view, and null when it does not.
        super(
                bindingComponent,
                view,
                0,
                bindings[1] != null ? PlaybackControls.bind((View) bindings[1]) : null,
                (LinearLayout) bindings[2],
                (TextView) bindings[6],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[3],
                (VerticalGridView) bindings[5]
        );
        // Slot 0 is the root. Clearing its tag, attaching this binding with setRootTag and
        // invalidating finish construction in that order.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
