/*
 * Upgrades the schema from version 49 to 50 by removing duplicate EPG rows and then adding unique
 * indexes so that duplicates cannot return.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration49To50 extends Migration {
    public Migration49To50() {
        super(49, 50);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Keeps the lowest uid in each key group: rows with uid 4, 7 and 9 that share one key
        // leave only 4.
        database.execSQL("DELETE FROM EPGModelDescription\nWHERE uid NOT IN (\n    SELECT MIN(uid) FROM EPGModelDescription\n    GROUP BY connectionId, epg_channel_id, programme_date, start_time, end_time\n)");
        database.execSQL("DELETE FROM EPGModel\nWHERE uid NOT IN (\n    SELECT MIN(uid) FROM EPGModel\n    GROUP BY connectionId, epg_channel_id, start_time, end_time\n)");
        // Creating a unique index fails while duplicates remain, so both deletes must run first.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodeldescription_unique\nON EPGModelDescription(connectionId, epg_channel_id, programme_date, start_time, end_time)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_epgmodel_unique\nON EPGModel(connectionId, epg_channel_id, start_time, end_time)");
    }
}
