/*
 * Abstract data-binding base for the grid panel layout. It holds the included PlaybackControls
 * binding, three linear panels, a label and a vertical grid list. Its inflate overloads end in
 * ViewDataBinding.inflateInternal with AppResources.LayoutIds.GRID_PANEL, and its bind overloads
 * end in ViewDataBinding.bind with the same id. The non-deprecated forms fill in DataBindingUtil's
 * default component. Views are supplied once by a subclass constructor, and the final fields are
 * never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for grid panel layouts.
 * Extended by GridDetailBinding.
 */
public abstract class GridPanelBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final VerticalGridView list;

    @NonNull
    public final TextView label;

    /**
     * Holds a nested binding for the included layout rather than a view; the subclass builds it
     * from the included root.
     */
    @NonNull
    public final PlaybackControls header;

    /**
     * Stores the arguments as given, with no checks. The parameter order is header, left, label,
     * right, bottom, list, which differs from the field order.
     */
    public GridPanelBinding(Object bindingComponent, View root, int localFieldCount,
                            PlaybackControls header, LinearLayout leftPanel, TextView label,
                            LinearLayout rightPanel, LinearLayout bottomPanel,
                            VerticalGridView list) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.leftPanel = leftPanel;
        this.label = label;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.list = list;
    }

    @NonNull
    public static GridPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the deprecated two-argument form, which gives a detached root with no
        // parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GridPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; attachToParent decides whether the root is also added
        // to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GridPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent,
                                           @Nullable Object unusedComponent) {
        // The cast holds only when the binding the library creates for GRID_PANEL is this type or
        // a subclass.
        return (GridPanelBinding) inflateInternal(inflater, AppResources.LayoutIds.GRID_PANEL,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @NonNull
    public static GridPanelBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable Object unusedComponent) {
        // A null parent with attach false returns the root detached.
        return (GridPanelBinding) inflateInternal(inflater, AppResources.LayoutIds.GRID_PANEL,
                null, false, unusedComponent);
    }

    public static GridPanelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GridPanelBinding bind(@NonNull View view, @Nullable Object unusedComponent) {
        // Binds an existing view, passing the layout id so the library can choose the binding
        // class.
        return (GridPanelBinding) bind(unusedComponent, view, AppResources.LayoutIds.GRID_PANEL);
    }
}
