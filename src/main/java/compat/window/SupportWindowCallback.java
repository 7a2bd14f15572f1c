package compat.window;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;

/**
 * Callbacks for support action mode events.
 */
public interface SupportWindowCallback {

    /**
     * Signals that an action mode has been started.
     *
     * @param mode The new action mode
     */
    void onSupportActionModeStarted(ActionMode mode);

    /**
     * Request that an action mode be started.
     *
     * @param callback Callback object for the new action mode
     * @return The new action mode if started, or null
     */
    @Nullable
    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);

    /**
     * Signals that an action mode has been finished.
     *
     * @param mode The finished action mode
     */
    void onSupportActionModeFinished(ActionMode mode);
}
