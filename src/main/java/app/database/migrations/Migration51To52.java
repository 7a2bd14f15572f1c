/*
 * Upgrades the schema from version 51 to 52 by adding six per-service DNS text columns to
 * ConnectionInfoModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration51To52 extends Migration {
    public Migration51To52() {
        super(51, 52);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Each column is nullable but defaults to an empty string, so existing connections read ''
        // rather than NULL. The six statements run in order, each adding one column.
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'liveDns' TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'epgDns' TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'movieDns' TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'seriesDns' TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'catchupDns' TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'sportGuideDns' TEXT DEFAULT ''");
    }
}
