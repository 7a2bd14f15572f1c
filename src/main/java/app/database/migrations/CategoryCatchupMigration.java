/*
 * Moves the schema from version 13 to 14 by adding an integer flag to CategoryModel.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CategoryCatchupMigration extends Migration {
    public CategoryCatchupMigration() { super(13, 14); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // NOT NULL needs the DEFAULT 0 so SQLite can fill rows that already exist.
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'isCatchupCategory' INTEGER NOT NULL DEFAULT 0");
    }
}
