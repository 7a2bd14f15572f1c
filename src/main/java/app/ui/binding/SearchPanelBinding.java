/*
 * Exposes each view of the search panel layout as a typed, final field; the static bind and
 * inflate overloads pass that layout id to the androidx ViewDataBinding helpers and cast the
 * instance they build to this abstract class. Overloads without a component argument fetch
 * DataBindingUtil's default component and forward, and a subclass constructor supplies every view
 * in field order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.example.purpleiptv.AppResources;

public abstract class SearchPanelBinding extends ViewDataBinding {
  /**
   * rootLayout and searchBar are ConstraintLayouts; the three ImageViews that follow are plain
   * views here, with no click handling in this class.
   */
  @NotNull
  public final ConstraintLayout rootLayout;
  @NotNull
  public final ImageView iconBack;
  @NotNull
  public final ImageView iconSearch;
  @NotNull
  public final ImageView iconClear;
  @NotNull
  public final ConstraintLayout searchBar;
  /**
   * searchInput is an EditText; its current text is read with getText() on the field, and no text
   * watcher is registered here.
   */
  @NotNull
  public final EditText searchInput;
  @NotNull
  public final LinearLayout filterRow;
  @NotNull
  public final LinearLayout sortRow;
  @NotNull
  public final LinearLayout resultRow;
  @NotNull
  public final TextView titleText;
  @NotNull
  public final TextView countText;
  @NotNull
  public final TextView emptyText;
  @NotNull
  public final AppCompatTextView statusText;
  /**
   * itemList is a leanback VerticalGridView, a RecyclerView subclass, so it shows results only
   * after an adapter is attached to it.
   */
  @NotNull
  public final VerticalGridView itemList;

  /**
   * Parameters follow field order; the three ImageViews, the three LinearLayouts and the three
   * TextViews each share a type, so swapping two of them compiles but binds the wrong views.
   */
  public SearchPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView iconBack, ImageView iconSearch, ImageView iconClear,
      ConstraintLayout searchBar, EditText searchInput, LinearLayout filterRow,
      LinearLayout sortRow, LinearLayout resultRow, TextView titleText, TextView countText,
      TextView emptyText, AppCompatTextView statusText, VerticalGridView itemList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconBack = iconBack;
    this.iconSearch = iconSearch;
    this.iconClear = iconClear;
    this.searchBar = searchBar;
    this.searchInput = searchInput;
    this.filterRow = filterRow;
    this.sortRow = sortRow;
    this.resultRow = resultRow;
    this.titleText = titleText;
    this.countText = countText;
    this.emptyText = emptyText;
    this.statusText = statusText;
    this.itemList = itemList;
  }

  /**
   * Takes the shared component from DataBindingUtil. The overload below takes the component
   * explicitly.
   */
  public static SearchPanelBinding bind(@NotNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchPanelBinding bind(@NotNull View view, @Nullable Object _bindingComponent) {
    // A layout id mapped to a different binding class makes this cast throw ClassCastException.
    return (SearchPanelBinding)ViewDataBinding.bind(_bindingComponent, view, AppResources.LayoutIds.searchPanel);
  }

  @NotNull
  public static SearchPanelBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NotNull
  public static SearchPanelBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NotNull
  public static SearchPanelBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (SearchPanelBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.searchPanel, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NotNull
  public static SearchPanelBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Null parent and attachToRoot false: the inflated panel is returned detached, and the caller
    // must add it to a parent.
    return (SearchPanelBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.searchPanel, null, false, _bindingComponent);
  }
}
