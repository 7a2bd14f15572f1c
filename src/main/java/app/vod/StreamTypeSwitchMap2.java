/*
 * Maps each PSStreamType constant's ordinal to a fixed case number, LIVE to 1, VOD to 2 and SERIES
 * to 3, for switch branching.
 */
package app.vod;

import com.dorvobex.purplesdk.sdknums.PSStreamType;

public abstract class StreamTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$purple$purplesdk$sdknums$PSStreamType;

    static {
        int[] mapping = new int[PSStreamType.values().length];
        // A constant missing from the enum at run time raises NoSuchFieldError, which is caught,
        // so its slot stays 0.
        try {
            mapping[PSStreamType.LIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PSStreamType.VOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PSStreamType.SERIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$purple$purplesdk$sdknums$PSStreamType = mapping;
    }
}
