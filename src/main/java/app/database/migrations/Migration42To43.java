/*
 * Upgrades the schema from version 42 to 43 by adding certification and certification_country text
 * columns to both VodModel and SeriesModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration42To43 extends Migration {
    public Migration42To43() {
        super(42, 43);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // All four columns are nullable with no default, so existing rows read NULL.
        database.execSQL("ALTER TABLE VodModel ADD COLUMN certification TEXT");
        database.execSQL("ALTER TABLE VodModel ADD COLUMN certification_country TEXT");
        database.execSQL("ALTER TABLE SeriesModel ADD COLUMN certification TEXT");
        database.execSQL("ALTER TABLE SeriesModel ADD COLUMN certification_country TEXT");
    }
}
