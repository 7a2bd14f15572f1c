/*
 * Moves the schema from version 10 to 11 by adding two nullable text columns to CategoryModel;
 * existing rows hold NULL in both.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CategoryCountryMigration extends Migration {
    public CategoryCountryMigration() { super(10, 11); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // There are two statements because SQLite's ALTER TABLE adds only one column at a time.
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'countryNameByCatId' TEXT");
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'countryCodeByCatId' TEXT");
    }
}
