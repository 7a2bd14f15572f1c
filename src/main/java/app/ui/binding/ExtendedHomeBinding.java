/*
 * Concrete binding for the home screen layout. It fills the seventeen view fields of
 * HomeScreenBinding and keeps the root ConstraintLayout itself. The view-only constructor maps
 * eighteen slots, with the root at 0 and each id in sViewsWithIds at its index. The array
 * constructor then casts each slot to the type the base expects and passes them in the base's
 * parameter order. No variables or observable fields are bound, and pending state is one flag word
 * guarded by the instance lock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.example.purpleiptv.AppResources;

/**
 * Real implementation of HomeScreenBinding for home screen layout binding.
 */
public class ExtendedHomeBinding extends HomeScreenBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids take indexes 1 to 17 and the root takes 0, which is why mapBindings is asked for 18
     * slots. Adding an id means raising that count and passing the new slot in the array
     * constructor.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.Ids.BACKGROUND, 1);
        sViewsWithIds.put(AppResources.Ids.SCRIM, 2);
        sViewsWithIds.put(AppResources.Ids.ARROW_START, 3);
        sViewsWithIds.put(AppResources.Ids.SCROLLER, 4);
        sViewsWithIds.put(AppResources.Ids.GUIDELINE, 5);
        sViewsWithIds.put(AppResources.Ids.CONTENT_CONTAINER, 6);
        sViewsWithIds.put(AppResources.Ids.FOOTER, 7);
        sViewsWithIds.put(AppResources.Ids.ARROW_END, 8);
        sViewsWithIds.put(AppResources.Ids.BADGE_TEXT, 9);
        sViewsWithIds.put(AppResources.Ids.SUBTITLE, 10);
        sViewsWithIds.put(AppResources.Ids.CAPTION, 11);
        sViewsWithIds.put(AppResources.Ids.ROW_ONE, 12);
        sViewsWithIds.put(AppResources.Ids.LOGO, 13);
        sViewsWithIds.put(AppResources.Ids.HEADING, 14);
        sViewsWithIds.put(AppResources.Ids.POSTER, 15);
        sViewsWithIds.put(AppResources.Ids.ROW_THREE, 16);
        sViewsWithIds.put(AppResources.Ids.ROW_TWO, 17);
    }

    /**
     * Every bit is set at construction, so the binding reports pending work until executeBindings
     * runs.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ExtendedHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, execution only marks the binding clean.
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
            // Any nonzero value makes hasPendingBindings true; 1 is the value used here.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every variable id and keeps no value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field is registered and no change triggers a
        // rebind.
        return false;
    }

    public ExtendedHomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the HomeScreenBinding parameter order, not slot order. For example,
        // ROW_TWO is mapped to slot 17 and lands in rowTwo, and BADGE_TEXT at slot 9 lands in
        // badge. An index pointing at a view of another type fails its cast here, during
        // construction.
        super(
                bindingComponent,
                view,
                0,
                (ImageView) bindings[1],
                (View) bindings[2],
                (ImageView) bindings[15],
                (ImageView) bindings[13],
                (TextView) bindings[14],
                (NestedScrollView) bindings[4],
                (ConstraintLayout) bindings[6],
                (Guideline) bindings[5],
                (HorizontalGridView) bindings[12],
                (HorizontalGridView) bindings[17],
                (HorizontalGridView) bindings[16],
                (ImageView) bindings[3],
                (ImageView) bindings[8],
                (TextView) bindings[11],
                (TextView) bindings[10],
                (TextView) bindings[9],
                (TextView) bindings[7]
        );
        // Slot 0 is the root. Its tag is cleared and this binding is attached with setRootTag
        // before the first rebind is requested.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
