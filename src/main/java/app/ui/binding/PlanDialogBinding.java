package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;
import com.example.purpleiptv.R;

/**
 * Data binding for the plan dialog layout (AppResources.LayoutIds.PLAN_DIALOG) of PlanDialog.
 */
public class PlanDialogBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_plan, 1);
        sViewsWithIds.put(R.id.txt_activated, 2);
        sViewsWithIds.put(R.id.txt_expired, 3);
        sViewsWithIds.put(R.id.btn_action, 4);
    }

    @NonNull
    public final TextView txtPlan;
    @NonNull
    public final TextView txtActivated;
    @NonNull
    public final TextView txtExpired;
    @NonNull
    public final Button btnAction;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public PlanDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PlanDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.txtPlan = (TextView) bindings[1];
        this.txtActivated = (TextView) bindings[2];
        this.txtExpired = (TextView) bindings[3];
        this.btnAction = (Button) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static PlanDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (PlanDialogBinding) inflateInternal(inflater, AppResources.LayoutIds.PLAN_DIALOG, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlanDialogBinding bind(@NonNull View view) {
        return (PlanDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, AppResources.LayoutIds.PLAN_DIALOG);
    }
}
