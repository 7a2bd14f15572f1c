/*
 * Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime of the Android Gradle plugin, which no
 * registry here serves): a generated binding hands out the root view of its layout.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
