/*
 * Moves the schema from version 38 to 39 by creating UserProfileModel, an integer-keyed profile
 * table beside the text-keyed MediaMUserProfileModel created at version 18.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * UserProfileModel — single-table add.
 */
public final class UserProfileTableMigration extends Migration {
    public UserProfileTableMigration() { super(38, 39); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Unlike that earlier table, _id is a plain nullable column and uId is the autoincrement
        // key, so several rows may share an _id; activate_profile and the six favourite and
        // history flags default to 0.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS UserProfileModel (\n                `uId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                _id TEXT,\n                activate_profile INTEGER NOT NULL DEFAULT 0,\n                last_used TEXT,\n                parental_pin TEXT,\n                pin TEXT,\n                playlist_id TEXT,\n                profile_id TEXT,\n                profile_image TEXT,\n                profile_name TEXT,\n                user_id TEXT,\n                deviceId TEXT,\n                favorite_live_tv INTEGER NOT NULL DEFAULT 0,\n                favorite_movie INTEGER NOT NULL DEFAULT 0,\n                favorite_show INTEGER NOT NULL DEFAULT 0,\n                history_live_tv INTEGER NOT NULL DEFAULT 0,\n                history_movie INTEGER NOT NULL DEFAULT 0,\n                history_show INTEGER NOT NULL DEFAULT 0\n            );\n        ");
    }
}
