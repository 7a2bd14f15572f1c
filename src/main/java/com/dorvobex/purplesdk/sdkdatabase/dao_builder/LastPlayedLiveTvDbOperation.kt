/*
 * Forwards the given nullable history entry unchanged to the callback, on the calling thread.
 */
package com.dorvobex.purplesdk.sdkdatabase.dao_builder

import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel

suspend fun lastPlayedLiveTvDbOperation(
    onDbOperation: (ContentHistoryModel?) -> Unit,
    temp: ContentHistoryModel?
) {
    onDbOperation(temp)
}
