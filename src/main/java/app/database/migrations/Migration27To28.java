/*
 * Upgrades the schema from version 27 to 28 by creating RatioInfoModel, a table of per-stream
 * ratio text tied to a connection id.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration27To28 extends Migration {
    public Migration27To28() {
        super(27, 28);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // AUTOINCREMENT stops uid values of deleted rows from being handed out again.
        database.execSQL("CREATE TABLE IF NOT EXISTS RatioInfoModel(uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, connectionId INTEGER NOT NULL DEFAULT 0, streamType Text, streamId TEXT, ratio TEXT)");
    }
}
