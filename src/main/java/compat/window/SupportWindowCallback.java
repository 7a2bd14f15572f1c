package compat.window;

import f0.b_2;

/**
 * Callbacks for support action mode events.
 */
public interface SupportWindowCallback {

    /**
     * Signals that an action mode has been started.
     *
     * @param mode The new action mode
     */
    void onSupportActionModeStarted(b_2 mode);

    /**
     * Request that an action mode be started.
     *
     * @param callback Callback object for the new action mode
     * @return The new action mode if started, or null
     */
    @x.q0_2
    b_2 onWindowStartingSupportActionMode(b_2.a_2 callback);

    /**
     * Signals that an action mode has been finished.
     *
     * @param mode The finished action mode
     */
    void onSupportActionModeFinished(b_2 mode);
}
