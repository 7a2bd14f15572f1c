/*
 * Upgrades the schema from version 33 to 34 by adding a profileUId integer column to
 * ContentHistoryModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration33To34 extends Migration {
    public Migration33To34() {
        super(33, 34);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Through the default, existing history rows are assigned profileUId 0.
        database.execSQL("ALTER TABLE ContentHistoryModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
    }
}
