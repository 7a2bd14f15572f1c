/*
 * Passes the given list of id strings straight to the callback, unchanged.
 */
package com.dorvobex.purplesdk.sdkdatabase.dao_builder

suspend fun historyIdsDbOperation(onDbOperation: (MutableList<String>) -> Unit, temp: MutableList<String>) {
    onDbOperation(temp)
}
