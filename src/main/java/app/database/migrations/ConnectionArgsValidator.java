/*
 * Rejects a null scope, database or connection model with an exception before any of them is used.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public abstract class ConnectionArgsValidator {
  public static void validate(
      CoroutineScope scope,
      String scopeName,
      PSDatabase database,
      String databaseName,
      ConnectionInfoModel model,
      String modelName) {
    // The name arguments only label the exception; the checks run in order, so the first null
    // found is the one reported.
    Intrinsics.checkNotNullParameter(scope, scopeName);
    Intrinsics.checkNotNullParameter(database, databaseName);
    Intrinsics.checkNotNullParameter(model, modelName);
  }
}
