package com.dorvobex.purplesdk.sdkdatabase.dao_builder

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel

/**
 * What the history look-ups of this package need: the database and the connection whose rows
 * they read.
 */
class ContentHistoryDaoBuilder(val psDatabase: PSDatabase, val connectionModel: ConnectionInfoModel)
