/*
 * Lists plain text menu entries and reports clicks by index. Each row shows one string from the
 * list given at construction, and the click listener set on every bind hands the owner the row's
 * position rather than the string, so the receiver must resolve the entry itself.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ListItemBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class MenuAdapter2 extends RecyclerView.Adapter<MenuAdapter2.MenuViewHolder> {

    @NotNull
    public final List<String> menuItems;

    @NotNull
    public final Function1<Integer, Unit> onClickListener;

    public final String tag;

    @SuppressWarnings("unchecked")
    public MenuAdapter2(@NotNull List<String> menuList, @NotNull Function1<? super Integer, Unit> onClickListener) {
        this.menuItems = menuList;
        this.onClickListener = (Function1<Integer, Unit>) onClickListener;
        this.tag = MenuAdapter2.class.getSimpleName();
    }

    @Override
    public int getItemCount() {
        return this.menuItems.size();
    }

    @Override
    public void onBindViewHolder(@NotNull MenuViewHolder holder, int position) {
        holder.bind(this.menuItems.get(position));
    }

    @NotNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ListItemBinding inflate = ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MenuViewHolder(inflate);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final ListItemBinding binding;

        public MenuViewHolder(@NotNull ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(@NotNull String title) {
            this.binding.titleText.setText(title);
            // The position is read when the click happens, not at bind, so it follows moves the
            // adapter was notified of; it is the absolute position, which differs from the binding
            // position when this adapter sits inside a ConcatAdapter.
            this.binding.rootLayout.setOnClickListener(it -> onClickListener.invoke(getAbsoluteAdapterPosition()));
        }
    }
}
