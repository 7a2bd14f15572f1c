/*
 * Upgrades the schema from version 26 to 27 by adding a release_date text column to VodModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration26To27 extends Migration {
    public Migration26To27() {
        super(26, 27);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // The default gives existing rows an empty string rather than NULL.
        database.execSQL("ALTER TABLE VodModel ADD COLUMN release_date TEXT DEFAULT ''");
    }
}
