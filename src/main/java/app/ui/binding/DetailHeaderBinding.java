/*
 * Concrete binding for the detail header layout; it extends DetailHeaderBaseBinding and binds no
 * variables. The view-only constructor maps eleven slots: the root at 0 and the ten ids from
 * sViewsWithIds at 1 to 10. The array constructor then passes those views to the base in the
 * base's parameter order, binding the included slot through CoverBadgeBinding. Pending state is
 * one flag word, read and written under the instance lock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;

/**
 * Real implementation of DetailHeaderBaseBinding.
 */
public class DetailHeaderBinding extends DetailHeaderBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Each value is a slot index in the array from mapBindings. The argument indexes in the array
     * constructor depend on these numbers, so both must change together.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.Ids.INCLUDE_SLOT, 1);
        sViewsWithIds.put(AppResources.Ids.DETAIL_DIVIDER, 2);
        sViewsWithIds.put(AppResources.Ids.META_TEXT, 3);
        sViewsWithIds.put(AppResources.Ids.RATING_TEXT, 4);
        sViewsWithIds.put(AppResources.Ids.YEAR_TEXT, 5);
        sViewsWithIds.put(AppResources.Ids.DURATION_TEXT, 6);
        sViewsWithIds.put(AppResources.Ids.GENRE_TEXT, 7);
        sViewsWithIds.put(AppResources.Ids.DETAIL_TITLE, 8);
        sViewsWithIds.put(AppResources.Ids.DETAIL_SUBTITLE, 9);
        sViewsWithIds.put(AppResources.Ids.DESCRIPTION_TEXT, 10);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true from construction until executeBindings
     * clears it.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    public DetailHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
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
        // The flag is set under the lock, but requestRebind runs after the lock is released, so
        // the rebind request does not hold this binding's monitor.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts any variable id and drops the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public DetailHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed out of index order. For example, DETAIL_TITLE sits at index 8 and is
        // the first view passed, and DESCRIPTION_TEXT at 10 comes before META_TEXT at 3. Slot 1
        // becomes a CoverBadgeBinding only when a view was mapped there; otherwise null is passed.
        super(
                bindingComponent,
                view,
                0,
                (TextView) bindings[8],
                (TextView) bindings[9],
                bindings[1] != null ? CoverBadgeBinding.bind((View) bindings[1]) : null,
                (TextView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (TextView) bindings[6],
                (TextView) bindings[10],
                (TextView) bindings[3],
                (View) bindings[2]
        );
        // The root layout is the view at slot 0. Clearing its tag and then calling setRootTag
        // attaches this binding to it before invalidateAll schedules the first pass.
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
