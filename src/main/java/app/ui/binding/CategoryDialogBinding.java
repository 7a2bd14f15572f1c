package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.example.purpleiptv.AppResources;
import com.example.purpleiptv.R;

/**
 * Data binding for the category dialog layout (AppResources.Layouts.CATEGORY_DIALOG) of CategoryDialog; the title and
 * the grid sit in dialogMainBg, whose size the dialog sets.
 */
public class CategoryDialogBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_main_bg, 1);
        sViewsWithIds.put(R.id.txt_category_dialog_title, 2);
        sViewsWithIds.put(R.id.vgv_category, 3);
    }

    @NonNull
    public final LinearLayout dialogMainBg;
    @NonNull
    public final TextView txtCategoryDialogTitle;
    @NonNull
    public final VerticalGridView vgvCategory;

    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CategoryDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CategoryDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.dialogMainBg = (LinearLayout) bindings[1];
        this.txtCategoryDialogTitle = (TextView) bindings[2];
        this.vgvCategory = (VerticalGridView) bindings[3];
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
    public static CategoryDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (CategoryDialogBinding) inflateInternal(inflater, AppResources.Layouts.CATEGORY_DIALOG, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CategoryDialogBinding bind(@NonNull View view) {
        return (CategoryDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, AppResources.Layouts.CATEGORY_DIALOG);
    }
}
