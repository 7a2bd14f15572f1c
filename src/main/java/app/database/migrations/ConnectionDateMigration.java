/*
 * Moves the schema from version 1 to 2 by adding two non-null integer columns to
 * ConnectionInfoModel.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ConnectionDateMigration extends Migration {
    public ConnectionDateMigration() { super(1, 2); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Existing connections get 0 for both created and last-login values, since SQLite needs a
        // default to add a NOT NULL column.
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'createdDate' INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'lastLoginDate' INTEGER NOT NULL DEFAULT 0");
    }
}
