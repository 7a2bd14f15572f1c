/*
 * Moves the schema from version 32 to 33 by creating ContentHistoryModel, one row per watched item
 * with its progress and timing.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * ContentHistoryModel — single-table add.
 */
public final class ContentHistoryTableMigration extends Migration {
    public ContentHistoryTableMigration() { super(32, 33); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // lastWatchTime defaults to strftime('%s','now')*1000, the current Unix time in
        // milliseconds, so a clock reading of 1000 seconds stores 1000000; uid autoincrements and
        // connectionId falls back to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ContentHistoryModel` (\n    `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    `connectionId` INTEGER NOT NULL DEFAULT 0,\n    `profileId` TEXT,\n    `playlistId` TEXT,\n    `contentId` TEXT,\n    `contentType` TEXT,\n    `contentUrl` TEXT,\n    `skipTime` TEXT,\n    `progress` INTEGER DEFAULT 0,\n    `timeStampAt` TEXT,\n    `historyId` TEXT,\n    `season` TEXT,\n    `episode` TEXT,\n    `contentImageUrl` TEXT,\n    `lastWatchTime` INTEGER DEFAULT (strftime('%s', 'now') * 1000)\n)");
    }
}
