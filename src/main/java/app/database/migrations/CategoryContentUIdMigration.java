/*
 * Moves the schema from version 39 to 40 by adding a non-null integer categoryUId to
 * CategoryContentModel; existing rows read 0 until rewritten.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CategoryContentUIdMigration extends Migration {
    public CategoryContentUIdMigration() { super(39, 40); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE CategoryContentModel ADD COLUMN categoryUId INTEGER NOT NULL DEFAULT 0");
    }
}
