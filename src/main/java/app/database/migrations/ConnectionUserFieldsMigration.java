/*
 * Moves the schema from version 23 to 24 by adding three nullable text columns to
 * ConnectionInfoModel.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the userId, userPlaylistType and resellerCode columns to ConnectionInfoModel.
 */
public final class ConnectionUserFieldsMigration extends Migration {
    public ConnectionUserFieldsMigration() { super(23, 24); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Each column needs its own ALTER because SQLite adds one column per statement; existing
        // connections hold NULL in all three.
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'userId' TEXT");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'userPlaylistType' TEXT");
        database.execSQL("ALTER TABLE ConnectionInfoModel ADD COLUMN 'resellerCode' TEXT");
    }
}
