/*
 * Orders EPG entries by ascending start_time, so sorting with it lists earlier programmes first.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription

import java.util.Comparator

class EpgStartTimeComparator : Comparator<EPGModelDescription> {
   override fun compare(
      o1: EPGModelDescription,
      o2: EPGModelDescription,
   ) = compareValues(o1.start_time, o2.start_time)
}
