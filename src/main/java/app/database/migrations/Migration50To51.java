/*
 * Upgrades the schema from version 50 to 51 by repeating the EPG duplicate cleanup and rebuilding
 * both unique indexes.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration50To51 extends Migration {
    public Migration50To51() {
        super(50, 51);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Deleting duplicates first, keeping the lowest uid per key, stops the later CREATE UNIQUE
        // INDEX from failing on repeated keys.
        database.execSQL("DELETE FROM EPGModelDescription\nWHERE uid NOT IN (\n    SELECT MIN(uid)\n    FROM EPGModelDescription\n    GROUP BY connectionId, epg_channel_id, programme_date, start_time, end_time\n)");
        database.execSQL("DELETE FROM EPGModel\nWHERE uid NOT IN (\n    SELECT MIN(uid)\n    FROM EPGModel\n    GROUP BY connectionId, epg_channel_id, start_time, end_time\n)");
        // Dropping the indexes forces them to be rebuilt; with IF NOT EXISTS alone, an existing
        // index of the same name would be left as it was.
        database.execSQL("DROP INDEX IF EXISTS index_epgmodeldescription_unique");
        database.execSQL("DROP INDEX IF EXISTS index_epgmodel_unique");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodeldescription_unique\nON EPGModelDescription(connectionId, epg_channel_id, programme_date, start_time, end_time)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodel_unique\nON EPGModel(connectionId, epg_channel_id, start_time, end_time)");
    }
}
