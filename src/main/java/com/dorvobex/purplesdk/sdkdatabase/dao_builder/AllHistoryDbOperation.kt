/*
 * Hands the given content history list unchanged to the callback, directly on the caller's thread.
 */
package com.dorvobex.purplesdk.sdkdatabase.dao_builder

import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel

suspend fun allHistoryDbOperation(
    onDbOperation: (MutableList<ContentHistoryModel>) -> Unit,
    temp: MutableList<ContentHistoryModel>
) {
    onDbOperation(temp)
}
