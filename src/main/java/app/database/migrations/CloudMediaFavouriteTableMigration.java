/*
 * Moves the schema from version 19 to 20 by creating CloudMediaFavouriteModel, keyed by a text _id
 * rather than an autoincrement integer.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * CloudMediaFavouriteModel — single-table add.
 */
public final class CloudMediaFavouriteTableMigration extends Migration {
    public CloudMediaFavouriteTableMigration() { super(19, 20); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Every column but _id is nullable text, so a row may carry only its key; IF NOT EXISTS
        // skips creation when the table already exists, whatever its shape.
        database.execSQL("\n            CREATE TABLE IF NOT EXISTS CloudMediaFavouriteModel (\n                _id TEXT PRIMARY KEY NOT NULL,\n                content_id TEXT,\n                content_type TEXT,\n                content_url TEXT,\n                episode TEXT,\n                favorite_id TEXT,\n                imdb TEXT,\n                profile_id TEXT,\n                season TEXT,\n                tmdb TEXT\n            );\n        ");
    }
}
