package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.purpleiptv.AppResources;

/**
 * View binding for the loading state layout.
 */
public final class LoadingStateBinding implements ua.b_2 {

    @x.o0_2
    public final FrameLayout root;

    @x.o0_2
    public final LinearLayout contentPanel;

    @x.o0_2
    public final TextView messageText;

    @x.o0_2
    public final ProgressBar progress;

    @x.o0_2
    public final TextView retryText;

    @x.o0_2
    public final TextView titleText;

    public LoadingStateBinding(@x.o0_2 FrameLayout root,
                               @x.o0_2 TextView titleText,
                               @x.o0_2 TextView messageText,
                               @x.o0_2 LinearLayout contentPanel,
                               @x.o0_2 ProgressBar progress,
                               @x.o0_2 TextView retryText) {
        this.root = root;
        this.titleText = titleText;
        this.messageText = messageText;
        this.contentPanel = contentPanel;
        this.progress = progress;
        this.retryText = retryText;
    }

    @Override
    @x.o0_2
    public FrameLayout getRoot() {
        return root;
    }

    @x.o0_2
    public static LoadingStateBinding inflate(@x.o0_2 LayoutInflater inflater) {
        // With no parent the root is not attached, and its layout_* attributes are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @x.o0_2
    public static LoadingStateBinding inflate(@x.o0_2 LayoutInflater inflater,
                                              @x.q0_2 ViewGroup parent,
                                              boolean attachToParent) {
        // The parent is passed so layout params come from it, but attaching is done by hand below.
        // The returned root is therefore always the inflated view itself.
        View root = inflater.inflate(AppResources.LayoutIds.LOADING_STATE, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @x.o0_2
    public static LoadingStateBinding bind(@x.o0_2 View view) {
        // id always holds the id just looked up, so each message names the view that is missing.
        // Checks run in field order, and the first missing view aborts binding.
        int id;
        TextView titleText = (TextView) ua.c_2.a(view, id = AppResources.Ids.TITLE_TEXT);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView messageText = (TextView) ua.c_2.a(view, id = AppResources.Ids.MESSAGE_TEXT);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        LinearLayout contentPanel = (LinearLayout) ua.c_2.a(view, id = AppResources.Ids.CONTENT_PANEL);
        if (contentPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ProgressBar progress = (ProgressBar) ua.c_2.a(view, id = AppResources.Ids.PROGRESS);
        if (progress == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView retryText = (TextView) ua.c_2.a(view, id = AppResources.Ids.RETRY_TEXT);
        if (retryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root itself must be a FrameLayout, or the cast throws ClassCastException.
        return new LoadingStateBinding((FrameLayout) view, titleText, messageText, contentPanel, progress, retryText);
    }
}
