/*
 * Moves the schema from version 4 to 5 by adding a nullable category_id text column to
 * HistoryModel, NULL for existing rows.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class HistoryCategoryIdMigration extends Migration {
    public HistoryCategoryIdMigration() { super(4, 5); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE HistoryModel ADD COLUMN 'category_id' TEXT");
    }
}
