/*
 * Gives typed, final access to the three views of the list item layout: the static bind and
 * inflate overloads pass that layout id to the androidx ViewDataBinding helpers and cast the
 * instance they build to this class, whose constructor stores each view. Overloads without a
 * component fetch DataBindingUtil's default one and forward to the overloads that take it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.example.purpleiptv.AppResources;

public abstract class ListItemBinding extends ViewDataBinding {
  @NotNull
  public final ConstraintLayout rootLayout;
  @NotNull
  public final View divider;
  @NotNull
  public final TextView titleText;

  /**
   * Only a subclass can call this, since the class is abstract; the views arrive in the same order
   * as the fields are declared.
   */
  public ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View divider, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.titleText = titleText;
  }

  public static ListItemBinding bind(@NotNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBinding bind(@NotNull View view, @Nullable Object _bindingComponent) {
    // If the layout id maps to a binding of another class, this cast throws ClassCastException.
    return (ListItemBinding)ViewDataBinding.bind(_bindingComponent, view, AppResources.LayoutIds.listItem);
  }

  @NotNull
  public static ListItemBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NotNull
  public static ListItemBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NotNull
  public static ListItemBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (ListItemBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.listItem, root, attachToRoot, _bindingComponent);
  }

  @Deprecated
  @NotNull
  public static ListItemBinding inflate(@NotNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
    // A null parent with attachToRoot false leaves the inflated view detached, so the caller must
    // add it to a hierarchy itself.
    return (ListItemBinding)ViewDataBinding.inflateInternal(inflater, AppResources.LayoutIds.listItem, null, false, _bindingComponent);
  }
}
