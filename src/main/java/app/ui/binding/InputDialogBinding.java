package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;
import com.example.purpleiptv.R;

/**
 * Data binding for the input dialog layout (AppResources.LayoutIds.DIALOG_INPUT) of InputDialog.
 */
public class InputDialogBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.edt_first, 1);
        sViewsWithIds.put(R.id.edt_second, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
        sViewsWithIds.put(R.id.btn_cancel, 4);
    }

    @NonNull
    public final EditText edtFirst;
    @NonNull
    public final EditText edtSecond;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final Button btnCancel;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public InputDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private InputDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.edtFirst = (EditText) bindings[1];
        this.edtSecond = (EditText) bindings[2];
        this.btnSubmit = (Button) bindings[3];
        this.btnCancel = (Button) bindings[4];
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
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (InputDialogBinding) inflateInternal(inflater, AppResources.LayoutIds.DIALOG_INPUT, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InputDialogBinding bind(@NonNull View view) {
        return (InputDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, AppResources.LayoutIds.DIALOG_INPUT);
    }
}
