/*
 * Binds the simple_text layout without data binding. Its root must be a LinearLayout containing a
 * TextView with id label. Both inflate forms inflate without attaching, optionally add the view to
 * the parent, and then pass the inflated root to bind. bind checks for the label child and wraps
 * both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.purpleiptv.R;

public final class SimpleTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView label;

    public SimpleTextBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.label = textView;
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View view) {
        int id = R.id.label;
        // Searches the children of view for R.id.label.
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(id);
            // A missing label fails here with the resource name, instead of a null field appearing
            // later.
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }
        // This cast throws ClassCastException if the root view is not a LinearLayout.
        return new SimpleTextBinding((LinearLayout) view, textView);
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup)null, false);
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // the parent, which is the view bind expects.
        View view = layoutInflater.inflate(R.layout.simple_text, viewGroup, false);
        if (z) {
            // When z is true, viewGroup must be non-null, or this call throws a
            // NullPointerException.
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override  // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
