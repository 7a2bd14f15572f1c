/*
 * Shows a list of menu titles and calls onClickListener with the title of the clicked row. It
 * handles D-pad up and down itself, moving focus one row at a time and clamping at both ends of
 * the list. The key handler scrolls the parent RecyclerView to the target row. It then posts the
 * focus request, so the request runs after the scroll has had a chance to lay out the target's
 * holder.
 */
package app.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemMenuBinding;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.ranges.RangesKt;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    public final List<String> menuList;
    public final Function1<String, Unit> onClickListener;

    public final String tag;

    public final class MenuHolder extends RecyclerView.ViewHolder {
        public final ItemMenuBinding binding;

        // D-pad up (19) / down (20) on key down moves focus to the neighbouring item
        public static final boolean onKeyEvent(MenuHolder menuHolder, MenuAdapter menuAdapter, View view, int i, KeyEvent event) {
            // 0 is ACTION_DOWN. Key-up events return false and pass on to normal handling.
            if (event.getAction() != 0) {
                return false;
            }
            if (i != 19 && i != 20) {
                return false;
            }
            // -1 is the no-position value. The key is still consumed, so focus does not move
            // somewhere else while the holder has no position.
            int bindingAdapterPosition = menuHolder.getBindingAdapterPosition();
            if (bindingAdapterPosition == -1) {
                return true;
            }
            // Example with 5 items: up on row 0 gives coerceAtLeast(-1, 0) = 0, and down on row 4
            // gives coerceAtMost(5, 4) = 4. In both cases nothing moves, but the key is consumed,
            // which keeps focus at the edge row.
            int targetPosition = i == 19 ? RangesKt.coerceAtLeast(bindingAdapterPosition - 1, 0) : RangesKt.coerceAtMost(bindingAdapterPosition + 1, menuAdapter.getItemCount() - 1);
            if (targetPosition != bindingAdapterPosition) {
                ViewParent parent = menuHolder.binding.getRoot().getParent();
                RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(targetPosition);
                }
                if (recyclerView != null) {
                    // The request is posted so it runs after scrollToPosition has taken effect.
                    // Before that, the target's holder may not exist yet.
                    recyclerView.post(() -> requestItemFocus(recyclerView, targetPosition));
                }
            }
            return true;
        }

        /**
         * If the target holder is still not laid out, no view is found and focus stays where it
         * is.
         */
        public static final void requestItemFocus(RecyclerView recyclerView, int i) {
            RecyclerView.ViewHolder viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(i);
            View view = viewHolderForAdapterPosition != null ? viewHolderForAdapterPosition.itemView : null;
            if (view != null) {
                view.requestFocus();
            }
        }

        public MenuHolder(ItemMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String title) {
            this.binding.txtMenuTitle.setText(title);
            // Both lambdas capture this holder and its title, so a click reports the text that was
            // bound to this row.
            this.binding.menuItem.setOnClickListener(view -> onItemClick(MenuAdapter.this, title, view));
            this.binding.menuItem.setOnKeyListener((view, keyCode, event) -> onKeyEvent(MenuHolder.this, MenuAdapter.this, view, keyCode, event));
        }

        public final void setSelected(boolean selected) {
            this.binding.txtMenuTitle.setSelected(selected);
        }

        public static final void onItemClick(MenuAdapter menuAdapter, String str, View view) {
            menuAdapter.onClickListener.invoke(str);
        }
    }

    @SuppressWarnings("unchecked")
    public MenuAdapter(List<String> menuList, Function1<? super String, Unit> onClickListener) {
        this.menuList = menuList;
        this.onClickListener = (Function1<String, Unit>) onClickListener;
        this.tag = MenuAdapter.class.getSimpleName();
    }

    @Override
    public int getItemCount() {
        return this.menuList.size();
    }


    @Override
    public void onBindViewHolder(MenuHolder holder, int i) {
        holder.bind(this.menuList.get(i));
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int i) {
        ItemMenuBinding inflate = ItemMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MenuHolder(inflate);
    }

}
