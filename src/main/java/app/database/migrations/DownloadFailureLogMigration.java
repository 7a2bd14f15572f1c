/*
 * Moves the schema from version 48 to 49 by creating DownloadingFailureLogModel and a unique index
 * on its connectionId and streamType.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DownloadFailureLogMigration extends Migration {
    public DownloadFailureLogMigration() { super(48, 49); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // connectionId and timestamp are NOT NULL without defaults, so every insert must supply
        // both.
        database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadingFailureLogModel` (\n    `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    `connectionId` INTEGER NOT NULL,\n    `streamType` TEXT,\n    `url` TEXT,\n    `errorMessage` TEXT,\n    `userMessage` TEXT,\n    `timestamp` INTEGER NOT NULL,\n    `extraData` TEXT\n)");

        // Allows one row per connection and stream type; SQLite treats NULL streamType values as
        // distinct, so several such rows can coexist.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS \n`index_DownloadingFailureLogModel_connectionId_streamType`\nON `DownloadingFailureLogModel` (`connectionId`, `streamType`)");
    }
}
