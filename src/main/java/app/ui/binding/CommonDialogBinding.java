package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.purpleiptv.AppResources;
import com.example.purpleiptv.R;

/**
 * Data binding for the common dialog layout (AppResources.LayoutIds.DIALOG_COMMON) of CommonDialog.
 */
public class CommonDialogBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_close, 1);
        sViewsWithIds.put(R.id.txt_title, 2);
        sViewsWithIds.put(R.id.txt_message, 3);
        sViewsWithIds.put(R.id.txt_dialog_btn1, 4);
        sViewsWithIds.put(R.id.txt_dialog_btn2, 5);
    }

    @NonNull
    public final ImageView imgClose;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtMessage;
    @NonNull
    public final TextView txtDialogBtn1;
    @NonNull
    public final TextView txtDialogBtn2;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CommonDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private CommonDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imgClose = (ImageView) bindings[1];
        this.txtTitle = (TextView) bindings[2];
        this.txtMessage = (TextView) bindings[3];
        this.txtDialogBtn1 = (TextView) bindings[4];
        this.txtDialogBtn2 = (TextView) bindings[5];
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
    public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (CommonDialogBinding) inflateInternal(inflater, AppResources.LayoutIds.DIALOG_COMMON, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommonDialogBinding bind(@NonNull View view) {
        return (CommonDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, AppResources.LayoutIds.DIALOG_COMMON);
    }
}
