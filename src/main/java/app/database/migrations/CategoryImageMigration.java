/*
 * Moves the schema from version 11 to 12 by adding a nullable categoryImage text column to
 * CategoryModel, NULL for existing rows.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CategoryImageMigration extends Migration {
    public CategoryImageMigration() { super(11, 12); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'categoryImage' TEXT");
    }
}
