/*
 * Upgrades the schema from version 18 to 19 by adding an activate_profile integer column to
 * MediaMUserProfileModel.
 */
package app.database.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public final class Migration18To19 extends Migration {
    public Migration18To19() {
        super(18, 19);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(database, "database");
        // NOT NULL needs the default, so every existing profile starts at 0.
        database.execSQL("ALTER TABLE MediaMUserProfileModel ADD COLUMN 'activate_profile' INTEGER NOT NULL DEFAULT 0");
    }
}
