package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.R;

/**
 * Data binding for R.layout.action_dialog, the two-button dialog of ActionDialog.
 */
public class ActionDialogBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_dialog_title, 1);
        sViewsWithIds.put(R.id.txt_dialog_message, 2);
        sViewsWithIds.put(R.id.txt_dialog_btn1, 3);
        sViewsWithIds.put(R.id.txt_dialog_btn2, 4);
    }

    @NonNull
    public final TextView txtDialogTitle;
    @NonNull
    public final TextView txtDialogMessage;
    @NonNull
    public final TextView txtDialogBtn1;
    @NonNull
    public final TextView txtDialogBtn2;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActionDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.txtDialogTitle = (TextView) bindings[1];
        this.txtDialogMessage = (TextView) bindings[2];
        this.txtDialogBtn1 = (TextView) bindings[3];
        this.txtDialogBtn2 = (TextView) bindings[4];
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
    public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (ActionDialogBinding) inflateInternal(inflater, R.layout.action_dialog, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionDialogBinding bind(@NonNull View view) {
        return (ActionDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.action_dialog);
    }
}
