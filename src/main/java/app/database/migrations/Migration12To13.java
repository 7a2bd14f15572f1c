/*
 * Upgrades the schema from version 12 to 13 by adding an integer countryIndex column to
 * CategoryModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration12To13 extends Migration {
    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows get 0.
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'countryIndex' INTEGER NOT NULL DEFAULT 0");
    }
}
