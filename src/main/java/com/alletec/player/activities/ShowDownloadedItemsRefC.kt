/*
 * Function object that forwards a list of downloaded items to the activity's showDownloadedItems,
 * matching an (ArrayList<BaseModel>) -> Unit callback.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.sdkmodels.BaseModel

internal class ShowDownloadedItemsRefC(
    private val activity: MovieSeriesCategoryActivity
) : (ArrayList<BaseModel>) -> Unit {
    override fun invoke(items: ArrayList<BaseModel>) {
        activity.showDownloadedItems(items)
    }
}
