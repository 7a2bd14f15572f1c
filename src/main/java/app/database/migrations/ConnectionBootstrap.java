/*
 * Declares a type built from a coroutine scope, a database handle and a connection model.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectionBootstrap {
    public ConnectionBootstrap(CoroutineScope scope, PSDatabase psDatabase, ConnectionInfoModel connectionModel) {
    }
}
