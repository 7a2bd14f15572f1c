/*
 * Moves the schema from version 47 to 48; existing VodModel rows read NULL for the new
 * playable_link text column until written.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Single-column change: adds VodModel.playable_link.
 */
public final class VodPlayableLinkMigration extends Migration {
    public VodPlayableLinkMigration() { super(47, 48); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE VodModel ADD COLUMN playable_link TEXT");
    }
}
