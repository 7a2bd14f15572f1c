/*
 * Upgrades the schema from version 46 to 47 by adding backdrop, plot, cast, duration and
 * duration_sec columns to VodModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration46To47 extends Migration {
    public Migration46To47() {
        super(46, 47);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN backdrop TEXT");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN plot TEXT");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN cast TEXT");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN duration TEXT");
        // duration_sec is the only NOT NULL column here, so existing rows get 0 seconds while the
        // four text columns stay NULL.
        database.execSQL("ALTER TABLE VodModel ADD COLUMN duration_sec INTEGER NOT NULL DEFAULT 0");
    }
}
