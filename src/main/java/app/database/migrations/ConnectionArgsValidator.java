package app.database.migrations;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel;

import kotlinx.coroutines.CoroutineScope;
import mq.l0_2;

/**
 * Passes each argument to p with the name given for it. Names and arguments must stay paired.
 */
public abstract class ConnectionArgsValidator {
  public static void validate(
      CoroutineScope scope,
      String scopeName,
      PSDatabase database,
      String databaseName,
      ConnectionInfoModel model,
      String modelName) {
    l0_2.p(scope, scopeName);
    l0_2.p(database, databaseName);
    l0_2.p(model, modelName);
  }
}
