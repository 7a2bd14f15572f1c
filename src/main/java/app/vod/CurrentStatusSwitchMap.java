/*
 * Builds, once at class load, a table that turns each CurrentStatus constant's ordinal into a
 * small case number from 1 to 10. Constants not listed keep the array's default value of 0.
 */
package app.vod;

import com.dorvobex.purplesdk.sdkparse.CurrentStatus;

public abstract class CurrentStatusSwitchMap {
   public static final int[] $SwitchMap$com$purple$purplesdk$sdkparse$CurrentStatus;

   static {
      // The array is sized from values().length, so every ordinal indexes in range. For example,
      // CurrentStatus.FAILED reads back as 2 and CurrentStatus.FAILED_URL_EMPTY as 10.
      int[] mapping = new int[CurrentStatus.values().length];
      mapping[CurrentStatus.COMPLETED.ordinal()] = 1;
      mapping[CurrentStatus.FAILED.ordinal()] = 2;
      mapping[CurrentStatus.EXCEPTION.ordinal()] = 3;
      mapping[CurrentStatus.IO_EXCEPTION.ordinal()] = 4;
      mapping[CurrentStatus.XML_PULL_PARSER_EXCEPTION.ordinal()] = 5;
      mapping[CurrentStatus.FAILED_DATES_EMPTY.ordinal()] = 6;
      mapping[CurrentStatus.FAILED_PARSING_EXCEPTION.ordinal()] = 7;
      mapping[CurrentStatus.FAILED_STATUS_CODE.ordinal()] = 8;
      mapping[CurrentStatus.FAILED_RESPONSE_NULL.ordinal()] = 9;
      mapping[CurrentStatus.FAILED_URL_EMPTY.ordinal()] = 10;
      $SwitchMap$com$purple$purplesdk$sdkparse$CurrentStatus = mapping;
   }
}
