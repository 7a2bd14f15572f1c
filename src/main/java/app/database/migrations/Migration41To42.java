/*
 * Upgrades the schema from version 41 to 42 by creating two FTS4 full-text tables that index
 * keyword names for movies and series.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration41To42 extends Migration {
    public Migration41To42() {
        super(41, 42);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // FTS4 columns carry no types or constraints, and IF NOT EXISTS skips tables that already
        // exist.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS VodKeywordFts\nUSING fts4(\n    connectionId,\n    stream_id,\n    keywordId,\n    keywordName\n)");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS SeriesKeywordFts\nUSING fts4(\n    connectionId,\n    series_id,\n    keywordId,\n    keywordName\n)");
    }
}
