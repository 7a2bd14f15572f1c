/*
 * Upgrades the schema from version 34 to 35 by adding a profileUId integer column to
 * CustomCategoryModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration34To35 extends Migration {
    public Migration34To35() {
        super(34, 35);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Through the required default, existing custom categories get profileUId 0.
        database.execSQL("ALTER TABLE CustomCategoryModel ADD COLUMN profileUId INTEGER NOT NULL DEFAULT 0");
    }
}
