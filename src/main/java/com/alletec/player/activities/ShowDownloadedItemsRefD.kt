/*
 * Callable that passes each received list of downloaded items to the activity's
 * showDownloadedItems, shaped as an (ArrayList<BaseModel>) -> Unit callback.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.sdkmodels.BaseModel

internal class ShowDownloadedItemsRefD(
    private val activity: MovieSeriesCategoryActivity
) : (ArrayList<BaseModel>) -> Unit {
    override fun invoke(items: ArrayList<BaseModel>) {
        activity.showDownloadedItems(items)
    }
}
