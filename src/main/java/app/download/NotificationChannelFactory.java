package app.download;

import android.app.NotificationChannel;

/**
 * A utility class for creating NotificationChannel instances.
 */
public final class NotificationChannelFactory {

    /**
     * Creates a new NotificationChannel with the specified parameters.
     *
     * @param id          The channel ID
     * @param name        The user-visible name of the channel
     * @param importance  The importance level of the channel
     * @return A new NotificationChannel instance
     */
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        // NotificationChannel exists only from API 26. This method does no level check, so callers
        // must.
        return new NotificationChannel(id, name, importance);
    }
}
