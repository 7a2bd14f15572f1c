/*
 * Moves the schema from version 44 to 45; existing RatioInfoModel rows read NULL for the new
 * playerType column.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Single-column change: adds RatioInfoModel.playerType.
 */
public final class RatioPlayerTypeMigration extends Migration {
    public RatioPlayerTypeMigration() { super(44, 45); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE RatioInfoModel ADD COLUMN playerType TEXT");
    }
}
