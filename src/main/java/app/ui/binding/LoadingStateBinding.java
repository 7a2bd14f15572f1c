/*
 * View binding for the loading state layout. It holds the root FrameLayout and five children:
 * title, message, a content panel, a progress bar and retry text. Inflation creates the view
 * detached, adds it to the parent only when asked, and hands it to bind. bind finds each child by
 * id and builds the binding. It keeps no dirty state and requests no rebinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.AppResources;

/**
 * View binding for the loading state layout.
 */
public final class LoadingStateBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView retryText;

    @NonNull
    public final TextView titleText;

    /**
     * Stores the given views with no checks; bind is the path that verifies each one exists.
     */
    public LoadingStateBinding(@NonNull FrameLayout root,
                               @NonNull TextView titleText,
                               @NonNull TextView messageText,
                               @NonNull LinearLayout contentPanel,
                               @NonNull ProgressBar progress,
                               @NonNull TextView retryText) {
        this.root = root;
        this.titleText = titleText;
        this.messageText = messageText;
        this.contentPanel = contentPanel;
        this.progress = progress;
        this.retryText = retryText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated with attach false even when attaching, so the returned view is the layout root
        // rather than the parent, while the parent still supplies layout params. The root is then
        // added by hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.LOADING_STATE, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingStateBinding bind(@NonNull View view) {
        // id is reassigned inside each lookup, so when a lookup returns null the message names the
        // id that failed. For example, if only RETRY_TEXT is missing, the first four lookups pass
        // and the exception names the retry id.
        int id;
        // ViewBindings.findChildViewById searches the children of the given view, not the view
        // itself. Lookups run title, message, panel, progress, retry, and the first missing one
        // throws.
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id = AppResources.Ids.TITLE_TEXT);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView messageText = (TextView) ViewBindings.findChildViewById(view, id = AppResources.Ids.MESSAGE_TEXT);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        LinearLayout contentPanel = (LinearLayout) ViewBindings.findChildViewById(view, id = AppResources.Ids.CONTENT_PANEL);
        if (contentPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, id = AppResources.Ids.PROGRESS);
        if (progress == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView retryText = (TextView) ViewBindings.findChildViewById(view, id = AppResources.Ids.RETRY_TEXT);
        if (retryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The passed view itself is the root and must be a FrameLayout, or this cast throws
        // ClassCastException after all children were found.
        return new LoadingStateBinding((FrameLayout) view, titleText, messageText, contentPanel, progress, retryText);
    }
}
