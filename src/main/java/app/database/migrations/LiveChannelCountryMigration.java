/*
 * Moves the schema from version 7 to 8, asking LiveChannelSchema first so the ALTER runs only when
 * needed.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Single-column change: adds LiveChannelModel.countryCode unless the column already exists.
 */
public final class LiveChannelCountryMigration extends Migration {
    public LiveChannelCountryMigration() { super(7, 8); }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Without this check SQLite would fail with a duplicate column error on a database that
        // already has countryCode.
        if (!LiveChannelSchema.hasCountryCodeColumn(database)) {
            database.execSQL("ALTER TABLE LiveChannelModel ADD COLUMN 'countryCode' TEXT");
        }
    }
}
