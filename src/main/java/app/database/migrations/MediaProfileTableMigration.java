/*
 * Moves the schema from version 17 to 18 by creating MediaMUserProfileModel, keyed by text _id,
 * with six integer flags for favourites and history per content kind.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * MediaMUserProfileModel — single-table add.
 */
public final class MediaProfileTableMigration extends Migration {
    public MediaProfileTableMigration() { super(17, 18); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // The six flag columns are NOT NULL with DEFAULT 0, so inserts that omit them store 0;
        // every other column besides _id is nullable text, and IF NOT EXISTS leaves an existing
        // table unchanged.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS MediaMUserProfileModel (\n                _id TEXT PRIMARY KEY NOT NULL,\n                last_used TEXT,\n                parental_pin TEXT,\n                pin TEXT,\n                playlist_id TEXT,\n                profile_id TEXT,\n                profile_image TEXT,\n                profile_name TEXT,\n                user_id TEXT,\n                favorite_live_tv INTEGER NOT NULL DEFAULT 0,\n                favorite_movie INTEGER NOT NULL DEFAULT 0,\n                favorite_show INTEGER NOT NULL DEFAULT 0,\n                history_live_tv INTEGER NOT NULL DEFAULT 0,\n                history_movie INTEGER NOT NULL DEFAULT 0,\n                history_show INTEGER NOT NULL DEFAULT 0\n            );\n        ");
    }
}
