/*
 * Shows announcements in a RecyclerView whose list is diffed by ListAdapter. Submitted lists are
 * compared through the item callback, onCreateViewHolder inflates one item layout per holder, and
 * onBindViewHolder hands the model at the bound position to the holder's bind. Binding fills the
 * date, title, short description and image. It then attaches a click listener that looks up the
 * model again at click time and passes it to the onClick callback given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.purpleiptv.R;
import com.dorvobex.purplesdk.sdkmodels.AppAnnounceModel;

import app.ui.binding.ItemAnnouncementBinding;

import extensions.DateFormatter;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import image.ImageLoader;

public final class AnnouncementAdapter extends ListAdapter<AppAnnounceModel, AnnouncementAdapter.AnnouncementViewHolder> {
    public final Context context;
    public final Function1<AppAnnounceModel, Unit> onClick;

    public AnnouncementAdapter(final Context mContext, Function1<? super AppAnnounceModel, Unit> onClick) {
        super(new DiffUtil.ItemCallback<AppAnnounceModel>() {
            @Override
            public boolean areContentsTheSame(AppAnnounceModel oldItem, AppAnnounceModel newItem) {
                // Content equality relies on whatever equals the model defines, so a row is
                // redrawn only when that comparison reports a change.
                return Objects.equals(oldItem, newItem);
            }

            // Announcements are identified by their creation time.
            @Override
            public boolean areItemsTheSame(AppAnnounceModel oldItem, AppAnnounceModel newItem) {
                return Objects.equals(oldItem.getCreatedAt(), newItem.getCreatedAt());
            }
        });
        this.context = mContext;
        // The callback may accept any supertype of the model, but it is only ever invoked with an
        // AppAnnounceModel, so storing it with the narrower type is sound.
        this.onClick = (Function1<AppAnnounceModel, Unit>) onClick;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Function1<AppAnnounceModel, Unit> getOnClick() {
        return this.onClick;
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        AppAnnounceModel appAnnounceModel = getCurrentList().get(position);
        holder.bind(appAnnounceModel);
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemAnnouncementBinding inflate = ItemAnnouncementBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new AnnouncementViewHolder(inflate);
    }

    public final class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public final ItemAnnouncementBinding binding;

        public AnnouncementViewHolder(ItemAnnouncementBinding itemAnnouncementBinding) {
            super(itemAnnouncementBinding.getRoot());
            this.binding = itemAnnouncementBinding;
        }

        public final ItemAnnouncementBinding getBinding() {
            return this.binding;
        }

        public final void bind(AppAnnounceModel announcement) {
            // A TextView marquee runs only while the view is selected or focused, so selecting
            // both text views lets any marquee set in the layout scroll without focus.
            this.binding.description.setSelected(true);
            this.binding.title.setSelected(true);
            // The creation time is handed to DateFormatter together with a date-and-time pattern
            // and a day-month-year pattern, and the returned text becomes the date label.
            this.binding.date.setText(DateFormatter.format(announcement.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy"));
            this.binding.title.setText(announcement.getTitle());
            this.binding.description.setText(announcement.getShortDescription());
            ImageView imageView = this.binding.imageAnnouncement;
            ImageLoader.load(imageView, AnnouncementAdapter.this.getContext(), announcement.getImage(), R.drawable.placeholder_image);
            final AnnouncementAdapter announcementAdapter = AnnouncementAdapter.this;
            final AnnouncementViewHolder announcementViewHolder = this;
            // The listener is set again on every bind, replacing the one left from whatever item
            // the recycled holder showed before.
            this.binding.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    {
                        AnnouncementAdapter.AnnouncementViewHolder.onItemClick(announcementAdapter, announcementViewHolder, it);
                    }
                }
            });
        }

        public static final void onItemClick(AnnouncementAdapter announcementAdapter, AnnouncementViewHolder announcementViewHolder, View it) {
            Function1 function1 = announcementAdapter.getOnClick();
            // The model is looked up at the holder's current absolute position when the click
            // happens, not captured during bind, so the callback gets whatever item sits in that
            // row at click time.
            AppAnnounceModel appAnnounceModel = announcementAdapter.getCurrentList().get(announcementViewHolder.getAbsoluteAdapterPosition());
            function1.invoke(appAnnounceModel);
        }
    }
}
