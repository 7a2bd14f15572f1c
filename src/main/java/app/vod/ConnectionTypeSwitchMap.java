/*
 * Maps each PSConnectionType constant's ordinal to a fixed case number, PORTAL to 1 and ONESTREAM
 * to 2, so a switch can branch on them.
 */
package app.vod;

import com.dorvobex.purplesdk.sdknums.PSConnectionType;

public abstract class ConnectionTypeSwitchMap {
    public static final int[] $SwitchMap$com$purple$purplesdk$sdknums$PSConnectionType;

    static {
        int[] mapping = new int[PSConnectionType.values().length];
        // If a constant is absent from the enum at run time, NoSuchFieldError is caught and its
        // slot keeps the default 0.
        try {
            mapping[PSConnectionType.PORTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PSConnectionType.ONESTREAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$purple$purplesdk$sdknums$PSConnectionType = mapping;
    }
}
