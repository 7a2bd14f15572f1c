/*
 * Wraps the activity as an (ArrayList<BaseModel>) -> Unit callback whose invocation hands the
 * items to its showDownloadedItems.
 */
package com.alletec.player.activities

import com.dorvobex.purplesdk.sdkmodels.BaseModel

internal class ShowDownloadedItemsRefG(
    private val activity: MovieSeriesCategoryActivity
) : (ArrayList<BaseModel>) -> Unit {
    override fun invoke(items: ArrayList<BaseModel>) {
        activity.showDownloadedItems(items)
    }
}
