/*
 * Builds, at class load, a table from each PSStreamType ordinal to a case number: SERIES maps to 1
 * and VOD to 2. Every other constant keeps 0.
 */
package app.vod;

import com.dorvobex.purplesdk.sdknums.PSStreamType;

public abstract class StreamTypeSwitchMap {
   public static final int[] $SwitchMap$com$purple$purplesdk$sdknums$PSStreamType;

   static {
      int[] mapping = new int[PSStreamType.values().length];
      mapping[PSStreamType.SERIES.ordinal()] = 1;
      mapping[PSStreamType.VOD.ordinal()] = 2;
      $SwitchMap$com$purple$purplesdk$sdknums$PSStreamType = mapping;
   }
}
