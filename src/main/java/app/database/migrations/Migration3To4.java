/*
 * Upgrades the schema from version 3 to 4 by adding a nullable profileColor text column to
 * ConnectionInfoModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration3To4 extends Migration {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // There is no default, so existing connections read NULL.
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'profileColor' TEXT");
    }
}
