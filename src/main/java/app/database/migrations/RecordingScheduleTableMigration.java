/*
 * Moves the schema from version 14 to 15 by creating RecordingScheduleModel, one row per scheduled
 * recording with start and end times.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * RecordingScheduleModel — single-table add.
 */
public final class RecordingScheduleTableMigration extends Migration {
    public RecordingScheduleTableMigration() { super(14, 15); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // connection_id, startTime and endTime default to 0 when omitted; the rest are nullable
        // text.
        database.execSQL("CREATE TABLE IF NOT EXISTS RecordingScheduleModel (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, connection_id INTEGER NOT NULL DEFAULT 0, showName TEXT, channelName TEXT, startTime INTEGER NOT NULL DEFAULT 0, endTime INTEGER NOT NULL DEFAULT 0, status TEXT, url TEXT, pkgname TEXT, recordpath TEXT, servicenumber TEXT);");
    }
}
