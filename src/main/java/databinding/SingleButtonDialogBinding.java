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
 * Data binding for R.layout.single_button_dialog, the one-button dialog of SingleButtonDialog.
 */
public class SingleButtonDialogBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_dialog_btn, 1);
    }

    @NonNull
    public final TextView txtDialogBtn;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SingleButtonDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SingleButtonDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.txtDialogBtn = (TextView) bindings[1];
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
    public static SingleButtonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (SingleButtonDialogBinding) inflateInternal(inflater, R.layout.single_button_dialog, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleButtonDialogBinding bind(@NonNull View view) {
        return (SingleButtonDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.single_button_dialog);
    }
}
