package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.example.purpleiptv.AppResources;

/**
 * Base binding class for grid panel layouts.
 * Extended by GridDetailBinding.
 */
public abstract class GridPanelBinding extends ViewDataBinding {

    @x.o0_2
    public final LinearLayout rightPanel;

    @x.o0_2
    public final LinearLayout bottomPanel;

    @x.o0_2
    public final LinearLayout leftPanel;

    @x.o0_2
    public final VerticalGridView list;

    @x.o0_2
    public final TextView label;

    /**
     * GridDetailBinding passes null here when its include slot is absent, so callers must check
     * header before use.
     */
    @x.o0_2
    public final PlaybackControls header;

    /**
     * Views arrive in the order header, leftPanel, label, rightPanel, bottomPanel, list, which is
     * not the field order. The three LinearLayout panels share a type, so a swapped argument still
     * compiles.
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

    @x.o0_2
    public static GridPanelBinding inflate(@x.o0_2 LayoutInflater inflater) {
        return inflate(inflater, h3.j_2.i());
    }

    @x.o0_2
    public static GridPanelBinding inflate(@x.o0_2 LayoutInflater inflater,
                                           @x.q0_2 ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, h3.j_2.i());
    }

    @Deprecated
    @x.o0_2
    public static GridPanelBinding inflate(@x.o0_2 LayoutInflater inflater,
                                           @x.q0_2 ViewGroup parent, boolean attachToParent,
                                           @x.q0_2 Object unusedComponent) {
        return (GridPanelBinding) inflateInternal(inflater, AppResources.LayoutIds.GRID_PANEL,
                parent, attachToParent, unusedComponent);
    }

    @Deprecated
    @x.o0_2
    public static GridPanelBinding inflate(@x.o0_2 LayoutInflater inflater,
                                           @x.q0_2 Object unusedComponent) {
        // With a null parent the root comes back unattached, and its layout_* attributes have no
        // parent to resolve against.
        return (GridPanelBinding) inflateInternal(inflater, AppResources.LayoutIds.GRID_PANEL,
                null, false, unusedComponent);
    }

    public static GridPanelBinding bind(@x.o0_2 View view) {
        return bind(view, h3.j_2.i());
    }

    @Deprecated
    public static GridPanelBinding bind(@x.o0_2 View view, @x.q0_2 Object unusedComponent) {
        // The cast throws ClassCastException if the binding made for this view and layout id is
        // not a GridPanelBinding.
        return (GridPanelBinding) bind(unusedComponent, view, AppResources.LayoutIds.GRID_PANEL);
    }
}
