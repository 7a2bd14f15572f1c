/*
 * Builds a concrete BaseLottieBinding by mapping the views of a layout into an array of 18 slots
 * and passing each slot, cast to its view type, to the superclass constructor. Slot 0 is the root,
 * and slots 1 to 17 come from the view ids listed in viewIdMap. It declares no variables or
 * observed fields, so its binding cycle only tracks a dirty flag: invalidateAll marks it dirty and
 * asks for a rebind, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.purpleiptv.R;

public class LottieLayoutBinding extends BaseLottieBinding {

    /**
     * This is null because no included layout is registered for mapBindings. Slot 1 is handled by
     * hand in the constructor.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Starting at -1 makes every bit set, so hasPendingBindings reports true before the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    public LottieLayoutBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The 18 is the size of the bindings array. It must be one more than the highest index in
        // viewIdMap, which is 17, because index 0 holds the root.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 18, sIncludes, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No variables are declared, so clearing the flag is the whole bind step. This makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is set under the lock before requestRebind. A rebind that runs right away
            // therefore sees pending work.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object object, int id) {
        // Returning false means no observed field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    // view ids mapped to their index in the bindings array
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.coverBadge, 1);
        viewIdMap.put(R.id.bottomView, 2);
        viewIdMap.put(R.id.headerView, 3);
        viewIdMap.put(R.id.captionText, 4);
        viewIdMap.put(R.id.backgroundImage, 5);
        viewIdMap.put(R.id.iconImage, 6);
        viewIdMap.put(R.id.searchInput, 7);
        viewIdMap.put(R.id.overlayImage, 8);
        viewIdMap.put(R.id.subtitleText, 9);
        viewIdMap.put(R.id.listGrid, 10);
        viewIdMap.put(R.id.loadingBar, 11);
        viewIdMap.put(R.id.dividerView, 12);
        viewIdMap.put(R.id.leftGrid, 13);
        viewIdMap.put(R.id.rightGrid, 14);
        viewIdMap.put(R.id.countText, 15);
        viewIdMap.put(R.id.lottieView, 16);
        viewIdMap.put(R.id.contentLayout, 17);
    }
    public LottieLayoutBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The array indexes must match viewIdMap, so bindings[16] is the view registered under
        // R.id.lottieView. When slot 1 is null, coverBadge is passed as null, because
        // CoverBadgeBinding.bind runs only when that view was found.
        super(dataBindingComponent, view, 0, ((View) bindings[3]), ((ImageView) bindings[6]), ((ImageView) bindings[5]), ((ImageView) bindings[8]), ((LottieAnimationView) bindings[16]), ((EditText) bindings[7]), bindings[1] != null ? CoverBadgeBinding.bind((View) bindings[1]) : null, ((View) bindings[2]), ((LinearLayout) bindings[17]), ((ConstraintLayout) bindings[0]), ((View) bindings[12]), ((ProgressBar) bindings[11]), ((TextView) bindings[4]), ((TextView) bindings[15]), ((TextView) bindings[9]), ((VerticalGridView) bindings[13]), ((VerticalGridView) bindings[14]), ((VerticalGridView) bindings[10]));
        // Clearing rootLayout's tag and then tagging the root view lets later lookups of a binding
        // for this view return this instance.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // The first bind is scheduled here, so a new instance starts with pending bindings.
        invalidateAll();
    }
}
