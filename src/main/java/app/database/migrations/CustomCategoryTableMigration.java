/*
 * Moves the schema from version 29 to 30 by creating CustomCategoryModel with an autoincrement uid
 * and a required connectionId.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * CustomCategoryModel — single-table add.
 */
public final class CustomCategoryTableMigration extends Migration {
    public CustomCategoryTableMigration() { super(29, 30); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // connectionId has no default, so each insert must supply it; the type name Text gets
        // SQLite's text affinity just as TEXT does.
        database.execSQL("CREATE TABLE IF NOT EXISTS CustomCategoryModel(\n      uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n       connectionId INTEGER NOT NULL,\n       _id Text,\n       category_id Text,\n       category_name Text,\n       content_type Text,\n       position INTEGER,\n       profile_id Text\n)");
    }
}
