/*
 * Upgrades the schema from version 9 to 10 by adding parental_control and hidden integer columns
 * to CategoryModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration9To10 extends Migration {
    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Both columns are NOT NULL, so existing categories get 0 for each.
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'parental_control' INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE CategoryModel ADD COLUMN 'hidden' INTEGER NOT NULL DEFAULT 0");
    }
}
