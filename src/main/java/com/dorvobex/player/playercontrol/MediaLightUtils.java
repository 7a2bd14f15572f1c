package com.dorvobex.player.playercontrol;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/** The brightness of a player screen's window, on a 0..1 scale. */
public final class MediaLightUtils {
    /** The darkest the window is set, so that a swipe down never blacks the screen out. */
    public static final float MIN_BRIGHTNESS = 0.01f;

    private MediaLightUtils() {
    }

    /** The window's own brightness; while it has none, the system brightness it shows at. */
    public static float getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0f) {
            return brightness;
        }
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return Math.min(1f, Math.max(0f, system / 255f));
    }

    public static void setAppBrightness(float brightness, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = Math.min(1f, Math.max(MIN_BRIGHTNESS, brightness));
        window.setAttributes(params);
    }
}
