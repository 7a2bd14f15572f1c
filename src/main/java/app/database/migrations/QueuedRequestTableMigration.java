/*
 * Moves the schema from version 37 to 38 by creating QueuedRequestEntity, holding stored request
 * details (URL, method, body) with retry counters.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * QueuedRequestEntity — single-table add.
 */
public final class QueuedRequestTableMigration extends Migration {
    public QueuedRequestTableMigration() { super(37, 38); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // timestamp defaults to the current Unix time in milliseconds; retryCount, maxRetries and
        // requiresAuth have no default, so each insert must set them, and id is a caller-supplied
        // text key.
        database.execSQL("CREATE TABLE IF NOT EXISTS `QueuedRequestEntity` (\n`id` TEXT NOT NULL PRIMARY KEY,\n`url` TEXT,\n`method` TEXT,\n`userAgent` TEXT,\n`body` TEXT,\n`formData` TEXT,\n`timestamp` INTEGER NOT NULL DEFAULT (strftime('%s', 'now') * 1000),\n`retryCount` INTEGER NOT NULL,\n`maxRetries` INTEGER NOT NULL,\n`requiresAuth` INTEGER NOT NULL,\n`requestType` TEXT,\n`profileId` TEXT,\n`profileUId` INTEGER NOT NULL DEFAULT 0\n)");
    }
}
