/*
 * Moves the schema from version 28 to 29 by creating MyGenreModel, which links a genre name to
 * content per connection and profile.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * MyGenreModel — single-table add.
 */
public final class MyGenreTableMigration extends Migration {
    public MyGenreTableMigration() { super(28, 29); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // connectionId falls back to 0 when omitted; uid autoincrements.
        database.execSQL("CREATE TABLE IF NOT EXISTS MyGenreModel(uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, connectionId INTEGER NOT NULL DEFAULT 0, profileId Text, genreName Text, contentId Text, streamType TEXT)");
    }
}
