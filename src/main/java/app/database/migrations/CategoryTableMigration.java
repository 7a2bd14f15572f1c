/*
 * Moves the schema from version 8 to 9 by creating CategoryModel, which the column additions at 10
 * to 11, 11 to 12 and 13 to 14 then extend.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CategoryTableMigration extends Migration {
    public CategoryTableMigration() { super(8, 9); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // IF NOT EXISTS leaves an existing CategoryModel untouched, even if its columns differ
        // from these.
        database.execSQL("CREATE TABLE IF NOT EXISTS `CategoryModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connectionId` INTEGER NOT NULL, `categoryIndex` INTEGER NOT NULL, `categoryId` TEXT, `categoryName` TEXT, `streamType` TEXT NOT NULL, `countryName` TEXT, `countryCode` TEXT)");
    }
}
