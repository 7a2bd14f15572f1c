/*
 * Comparator that orders EPG descriptions by ascending start_time using compareValues; equal times
 * return zero.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription

class EpgStartTimeComparator : kotlin.Comparator<EPGModelDescription> {
    override final fun compare(o1: EPGModelDescription, o2: EPGModelDescription): Int {
        return compareValues(o1.start_time, o2.start_time)
    }
}
