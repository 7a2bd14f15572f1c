/*
 * Upgrades the schema from version 25 to 26 by adding a dnsId integer column to both
 * ConnectionInfoModel and XstreamUserInfoModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration25To26 extends Migration {
    public Migration25To26() {
        super(25, 26);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // Through the required default, existing rows in both tables get -1.
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'dnsId' INTEGER NOT NULL DEFAULT -1");
        database.execSQL("ALTER TABLE XstreamUserInfoModel ADD COLUMN 'dnsId' INTEGER NOT NULL DEFAULT -1");
    }
}
