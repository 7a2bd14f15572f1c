/*
 * Moves the schema from version 24 to 25 by creating SubtitleModel for subtitle entries tied to
 * content and a downloaded file path.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * SubtitleModel — single-table add.
 */
public final class SubtitleTableMigration extends Migration {
    public SubtitleTableMigration() { super(24, 25); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // connectionId is nullable with DEFAULT 0, so an explicit NULL is stored as NULL while an
        // omitted value becomes 0.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS SubtitleModel (\n                uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                connectionId INTEGER DEFAULT 0,\n                contentId TEXT,\n                imdbId TEXT,\n                subtitleId TEXT,\n                languageName TEXT,\n                subFileName TEXT,\n                downloadedPath TEXT\n            )\n            ");
    }
}
