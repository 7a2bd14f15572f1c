/*
 * Upgrades the schema from version 20 to 21 by adding a nullable deviceId text column to
 * MediaMUserProfileModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration20To21 extends Migration {
    public Migration20To21() {
        super(20, 21);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // There is no default, so existing profiles hold NULL.
        database.execSQL("ALTER TABLE MediaMUserProfileModel ADD COLUMN 'deviceId' TEXT");
    }
}
