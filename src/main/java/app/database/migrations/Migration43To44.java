/*
 * Upgrades the schema from version 43 to 44 by adding a nullable content_keyword text column to
 * VodModel and SeriesModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration43To44 extends Migration {
    public Migration43To44() {
        super(43, 44);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Existing rows in both tables hold NULL until they are rewritten.
        database.execSQL("ALTER TABLE VodModel ADD COLUMN content_keyword TEXT");
        database.execSQL("ALTER TABLE SeriesModel ADD COLUMN content_keyword TEXT");
    }
}
