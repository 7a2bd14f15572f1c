/*
 * Moves the schema from version 22 to 23 by creating UserDataManageModel, holding per-item user
 * flags (favourite, hide, lock, archive) next to content and category identifiers.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * UserDataManageModel — single-table add.
 */
public final class UserDataManageTableMigration extends Migration {
    public UserDataManageTableMigration() { super(22, 23); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // The four flag columns are NOT NULL without defaults, so every insert must give them
        // values or SQLite rejects the row; season and episode are integers, while connectionId is
        // nullable with default 0.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS UserDataManageModel(\n                uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                contentId TEXT,\n                contentType TEXT,\n                contentUrl TEXT,\n                episode INTEGER,\n                favouriteId TEXT,\n                imdbId TEXT,\n                season INTEGER,\n                tmdbId TEXT,\n                favourite INTEGER NOT NULL,\n                categoryId TEXT,\n                categoryTitle TEXT,\n                controlId TEXT,\n                hide INTEGER NOT NULL,\n                lock INTEGER NOT NULL,\n                archive INTEGER NOT NULL,\n                profileId TEXT,\n                playlistId TEXT,\n                connectionId INTEGER DEFAULT 0\n            );\n            ");
    }
}
